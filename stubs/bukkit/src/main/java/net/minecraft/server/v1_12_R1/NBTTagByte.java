// Stands in for the server's NBTTagByte.
package net.minecraft.server.v1_12_R1;

public class NBTTagByte extends NBTBase.NBTNumber {

    public byte data;

    public NBTTagByte(byte data) {
        this.data = data;
    }

    public byte getTypeId() {
        return 1;
    }

    public NBTBase copy() {
        return new NBTTagByte(data);
    }

    Number number() {
        return data;
    }

    @Override
    public String toString() {
        return data + "b";
    }
}
