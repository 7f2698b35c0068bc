// Stands in for the server's NBT tag base: type id, copy, and the text form that equality uses.
package net.minecraft.server.v1_12_R1;

import java.io.Serializable;

public abstract class NBTBase implements Serializable {

    public abstract byte getTypeId();

    public abstract NBTBase copy();

    public static NBTBase createTag(byte type) {
        switch (type) {
            case 1: return new NBTTagByte((byte) 0);
            case 2: return new NBTTagShort((short) 0);
            case 3: return new NBTTagInt(0);
            case 4: return new NBTTagLong(0);
            case 5: return new NBTTagFloat(0);
            case 6: return new NBTTagDouble(0);
            case 7: return new NBTTagByteArray(new byte[0]);
            case 8: return new NBTTagString("");
            case 9: return new NBTTagList();
            case 10: return new NBTTagCompound();
            case 11: return new NBTTagIntArray(new int[0]);
            // Types 0 and 12 give null here; the 1.12 server creates an end tag and a long array
            // tag.
            default: return null;
        }
    }

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && o.toString().equals(toString());
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    public abstract static class NBTNumber extends NBTBase {

        abstract Number number();
    }
}
