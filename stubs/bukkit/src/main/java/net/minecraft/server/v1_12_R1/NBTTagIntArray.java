// Stands in for the server's NBTTagIntArray.
package net.minecraft.server.v1_12_R1;

import java.util.Arrays;

public class NBTTagIntArray extends NBTBase {

    public int[] data;

    public NBTTagIntArray(int[] data) {
        this.data = data;
    }

    public byte getTypeId() {
        return 11;
    }

    public NBTBase copy() {
        return new NBTTagIntArray(data.clone());
    }

    @Override
    public String toString() {
        return "[I;" + Arrays.toString(data).replaceAll("[\\[\\] ]", "") + "]";
    }
}
