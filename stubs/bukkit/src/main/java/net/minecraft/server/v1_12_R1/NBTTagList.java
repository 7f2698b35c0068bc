// Stands in for the server's NBTTagList: tags of one type; getters of a missing or other-typed element give 0, "" or an empty compound.
package net.minecraft.server.v1_12_R1;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class NBTTagList extends NBTBase {

    private final List<NBTBase> list = new ArrayList<>();
    byte type;

    /**
     * Every tag is kept and resets the type; the real list logs and drops a tag whose type differs
     * from its first one.
     */
    public void add(NBTBase tag) {
        type = tag.getTypeId();
        list.add(tag);
    }

    public int size() {
        return list.size();
    }

    private NBTBase at(int i) {
        return i >= 0 && i < list.size() ? list.get(i) : null;
    }

    public NBTTagCompound get(int i) {
        return at(i) instanceof NBTTagCompound tag ? tag : new NBTTagCompound();
    }

    public String getString(int i) {
        return at(i) instanceof NBTTagString tag ? tag.data : "";
    }

    public int getInt(int i) {
        return at(i) instanceof NBTTagInt tag ? tag.data : 0;
    }

    public double getDouble(int i) {
        return at(i) instanceof NBTTagDouble tag ? tag.data : 0;
    }

    public float getFloat(int i) {
        return at(i) instanceof NBTTagFloat tag ? tag.data : 0;
    }

    public byte getTypeId() {
        return 9;
    }

    public NBTBase copy() {
        NBTTagList copy = new NBTTagList();
        list.forEach(tag -> copy.add(tag.copy()));
        copy.type = type;
        return copy;
    }

    @Override
    public String toString() {
        return "[" + list.stream().map(String::valueOf).collect(Collectors.joining(",")) + "]";
    }
}
