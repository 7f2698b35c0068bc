// Stands in for ItemNBTAPI's NBTCompound: a view over one compound of an item's custom tags, writing through.
package de.tr7zw.itemnbtapi;

import net.minecraft.server.v1_12_R1.NBTTagCompound;

public class NBTCompound {

    protected final NBTTagCompound tag;

    protected NBTCompound(NBTTagCompound tag) {
        this.tag = tag;
    }

    public boolean hasKey(String key) {
        return tag.hasKey(key);
    }

    public NBTCompound getCompound(String key) {
        return tag.get(key) instanceof NBTTagCompound ? new NBTCompound(tag.getCompound(key)) : null;
    }

    public NBTCompound addCompound(String key) {
        tag.set(key, new NBTTagCompound());
        return getCompound(key);
    }

    public String getString(String key) {
        return tag.getString(key);
    }

    public void setString(String key, String value) {
        tag.setString(key, value);
    }

    public int getInteger(String key) {
        return tag.getInt(key);
    }

    public void setInteger(String key, int value) {
        tag.setInt(key, value);
    }
}
