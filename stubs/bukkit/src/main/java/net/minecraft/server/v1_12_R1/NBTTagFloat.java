// Stands in for the server's NBTTagFloat.
package net.minecraft.server.v1_12_R1;

public class NBTTagFloat extends NBTBase.NBTNumber {

    public float data;

    public NBTTagFloat(float data) {
        this.data = data;
    }

    public byte getTypeId() {
        return 5;
    }

    public NBTBase copy() {
        return new NBTTagFloat(data);
    }

    Number number() {
        return data;
    }

    @Override
    public String toString() {
        return data + "f";
    }
}
