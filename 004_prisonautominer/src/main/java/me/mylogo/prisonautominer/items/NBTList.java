/*
 * Wraps a list tag handle and reads or appends elements through Ref.NBT. Elements are read by
 * index and type. They are appended either as an existing wrapper's handle or as a new element
 * built from a type code and a value.
 */
package me.mylogo.prisonautominer.items;

import java.io.IOException;
import java.io.InputStream;

public class NBTList extends NBTBase {
	
	protected NBTList(Object nmsObject) {
		super(nmsObject);
	}
	
	public NBTList() {
		this(Ref.NBT.createNBTList());
	}
	
	/**
	 * Returns an NBTObject, not an NBTCompound.
	 */
	public NBTObject getTag(int i) {
		return new NBTObject(Ref.NBT.getListCompound(nmsObject, i));
	}
	
	public String getString(int i) {
		return Ref.NBT.getListString(nmsObject, i);
	}
	
	public int getInt(int i) {
		return Ref.NBT.getListInt(nmsObject, i);
	}
	
	public double getDouble(int i) {
		return Ref.NBT.getListDouble(nmsObject, i);
	}
	
	public float getFloat(int i) {
		return Ref.NBT.getListFloat(nmsObject, i);
	}
	
	public NBTList add(NBTBase nbt) {
		Ref.NBT.addListElement(nmsObject, nbt.nmsObject);
		return this;
	}
	
	/**
	 * Only codes 1 to 8 (BYTE to STRING) and INT_ARRAY (11) are built. For example,
	 * add(NBTObject.INT, 5) appends an int element, while LIST (9), TAG (10) or any other code
	 * appends nothing and still returns this.
	 */
	public NBTList add(byte type, Object value) {
		if ((1 <= type && type <= 8) || type == NBTObject.INT_ARRAY) {
			Object nbtBase = Ref.NBT.createNBTBase(type);
			Ref.NBT.setNBTBaseData(nbtBase, type, value);
			Ref.NBT.addListElement(nmsObject, nbtBase);
		}
		return this;
	}
	
	public int size() {
		return Ref.NBT.getListSize(nmsObject);
	}
	
	/**
	 * This ignores the current list and returns a new wrapper around the tag read from the stream.
	 */
	public NBTList readFromStream(InputStream input) throws IOException {
		return new NBTList(Ref.NBT.readFromStream(input));
	}
	
}
