// Stands in for the server's NBTTagDouble.
package net.minecraft.server.v1_12_R1;

public class NBTTagDouble extends NBTBase.NBTNumber {

    public double data;

    public NBTTagDouble(double data) {
        this.data = data;
    }

    public byte getTypeId() {
        return 6;
    }

    public NBTBase copy() {
        return new NBTTagDouble(data);
    }

    Number number() {
        return data;
    }

    @Override
    public String toString() {
        return data + "d";
    }
}
