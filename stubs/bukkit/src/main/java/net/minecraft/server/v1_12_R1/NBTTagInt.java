// Stands in for the server's NBTTagInt.
package net.minecraft.server.v1_12_R1;

public class NBTTagInt extends NBTBase.NBTNumber {

    public int data;

    public NBTTagInt(int data) {
        this.data = data;
    }

    public byte getTypeId() {
        return 3;
    }

    public NBTBase copy() {
        return new NBTTagInt(data);
    }

    Number number() {
        return data;
    }

    @Override
    public String toString() {
        return data + "";
    }
}
