// Stands in for the server's NBTTagString.
package net.minecraft.server.v1_12_R1;

public class NBTTagString extends NBTBase {

    public String data;

    /**
     * Accepts null, which the server's class rejects.
     */
    public NBTTagString(String data) {
        this.data = data;
    }

    public byte getTypeId() {
        return 8;
    }

    public NBTBase copy() {
        return new NBTTagString(data);
    }

    @Override
    public String toString() {
        return "\"" + data.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
