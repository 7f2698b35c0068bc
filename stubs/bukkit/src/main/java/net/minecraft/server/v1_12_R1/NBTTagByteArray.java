// Stands in for the server's NBTTagByteArray.
package net.minecraft.server.v1_12_R1;

import java.util.Arrays;

public class NBTTagByteArray extends NBTBase {

    public byte[] data;

    public NBTTagByteArray(byte[] data) {
        this.data = data;
    }

    public byte getTypeId() {
        return 7;
    }

    public NBTBase copy() {
        return new NBTTagByteArray(data.clone());
    }

    @Override
    public String toString() {
        return "[B;" + Arrays.toString(data).replaceAll("[\\[\\] ]", "") + "]";
    }
}
