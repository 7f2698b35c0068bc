// Stands in for the server's NBTTagCompound: named tags in key order; getters of an absent key give 0, "" or false.
package net.minecraft.server.v1_12_R1;

import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.stream.Collectors;

public class NBTTagCompound extends NBTBase {

    /**
     * A TreeMap, so toString lists keys sorted; the 1.12 server keeps a hash map, whose key order
     * can differ.
     */
    private final Map<String, NBTBase> map = new TreeMap<>();

    public void set(String key, NBTBase tag) {
        map.put(key, tag);
    }

    public NBTBase get(String key) {
        return map.get(key);
    }

    public boolean hasKey(String key) {
        return map.containsKey(key);
    }

    public void remove(String key) {
        map.remove(key);
    }

    public Set<String> getKeys() {
        return map.keySet();
    }

    public boolean isEmpty() {
        return map.isEmpty();
    }

    private Number number(String key) {
        return map.get(key) instanceof NBTNumber tag ? tag.number() : 0;
    }

    public void setByte(String key, byte value) {
        set(key, new NBTTagByte(value));
    }

    public byte getByte(String key) {
        return number(key).byteValue();
    }

    public void setShort(String key, short value) {
        set(key, new NBTTagShort(value));
    }

    public short getShort(String key) {
        return number(key).shortValue();
    }

    public void setInt(String key, int value) {
        set(key, new NBTTagInt(value));
    }

    public int getInt(String key) {
        return number(key).intValue();
    }

    public void setLong(String key, long value) {
        set(key, new NBTTagLong(value));
    }

    public long getLong(String key) {
        return number(key).longValue();
    }

    public void setFloat(String key, float value) {
        set(key, new NBTTagFloat(value));
    }

    public float getFloat(String key) {
        return number(key).floatValue();
    }

    public void setDouble(String key, double value) {
        set(key, new NBTTagDouble(value));
    }

    public double getDouble(String key) {
        return number(key).doubleValue();
    }

    public void setBoolean(String key, boolean value) {
        setByte(key, (byte) (value ? 1 : 0));
    }

    public boolean getBoolean(String key) {
        return getByte(key) != 0;
    }

    public void setString(String key, String value) {
        set(key, new NBTTagString(value));
    }

    public String getString(String key) {
        return map.get(key) instanceof NBTTagString tag ? tag.data : "";
    }

    // The stored compound, or a new empty one that is not stored.
    public NBTTagCompound getCompound(String key) {
        return map.get(key) instanceof NBTTagCompound tag ? tag : new NBTTagCompound();
    }

    // The stored list when its elements have that type (or it is empty), else a new empty one.
    public NBTTagList getList(String key, int type) {
        return map.get(key) instanceof NBTTagList tag && (tag.size() == 0 || tag.type == type) ? tag : new NBTTagList();
    }

    public byte getTypeId() {
        return 10;
    }

    public NBTTagCompound copy() {
        NBTTagCompound copy = new NBTTagCompound();
        map.forEach((key, tag) -> copy.set(key, tag.copy()));
        return copy;
    }

    @Override
    public String toString() {
        return map.entrySet().stream().map(e -> e.getKey() + ":" + e.getValue()).collect(Collectors.joining(",", "{", "}"));
    }
}
