// Stands in for the server's NBTTagShort.
package net.minecraft.server.v1_12_R1;

public class NBTTagShort extends NBTBase.NBTNumber {

    public short data;

    public NBTTagShort(short data) {
        this.data = data;
    }

    public byte getTypeId() {
        return 2;
    }

    public NBTBase copy() {
        return new NBTTagShort(data);
    }

    Number number() {
        return data;
    }

    @Override
    public String toString() {
        return data + "s";
    }
}
