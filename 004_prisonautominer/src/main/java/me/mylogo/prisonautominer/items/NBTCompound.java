/*
 * Wraps a compound tag handle and forwards each typed read and write to Ref.NBT, acting on the
 * handle passed to the superclass. Setters return this so calls can be chained. The no-argument
 * constructor asks Ref.NBT for a new tag. getTag, getList and readFromStream each wrap the handle
 * Ref.NBT returns in a new wrapper object.
 */
package me.mylogo.prisonautominer.items;

import java.io.IOException;
import java.io.InputStream;

public class NBTCompound extends NBTBase {
	
	public NBTCompound() {
		super(Ref.NBT.createNBTTag());
	}

	protected NBTCompound(Object nmsTag) {
		super(nmsTag);
	}
	
	public int getInt(String key) {
		return Ref.NBT.getInt(nmsObject, key);
	}
	
	public NBTCompound setInt(String key, int value) {
		Ref.NBT.setInt(nmsObject, key, value);
		return this;
	}
	
	public String getString(String key) {
		return Ref.NBT.getString(nmsObject, key);
	}
	
	public NBTCompound setString(String key, String value) {
		Ref.NBT.setString(nmsObject, key, value);
		return this;
	}
	
	public double getDouble(String key) {
		return Ref.NBT.getDouble(nmsObject, key);
	}
	
	public NBTCompound setDouble(String key, double value) {
		Ref.NBT.setDouble(nmsObject, key, value);
		return this;
	}
	
	public long getLong(String key) {
		return Ref.NBT.getLong(nmsObject, key);
	}
	
	public NBTCompound setLong(String key, long value) {
		Ref.NBT.setLong(nmsObject, key, value);
		return this;
	}
	
	public boolean hasKey(String key) {
		return Ref.NBT.hasKey(nmsObject, key);
	}
	
	/**
	 * Each call builds a new wrapper around whatever handle getCompound returns for the key.
	 */
	public NBTCompound getTag(String key) {
		return new NBTCompound(Ref.NBT.getCompound(nmsObject, key));
	}
	
	/**
	 * Takes any NBTBase, so a list can be stored under a key as well as a compound.
	 */
	public void setTag(String key, NBTBase nbt) {
		Ref.NBT.setBase(nmsObject, key, nbt.nmsObject);
	}
	
	public NBTList getList(String key, byte type) {
		return new NBTList(Ref.NBT.getList(nmsObject, key, type));
	}
	
	public static NBTCompound readFromStream(InputStream input) throws IOException {
		return new NBTCompound(Ref.NBT.readFromStream(input));
	}
	
}
