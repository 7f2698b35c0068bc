// Stands in for the server's NBTTagLong.
package net.minecraft.server.v1_12_R1;

public class NBTTagLong extends NBTBase.NBTNumber {

    public long data;

    public NBTTagLong(long data) {
        this.data = data;
    }

    public byte getTypeId() {
        return 4;
    }

    public NBTBase copy() {
        return new NBTTagLong(data);
    }

    Number number() {
        return data;
    }

    @Override
    public String toString() {
        return data + "L";
    }
}
