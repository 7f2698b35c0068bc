/*
 * A compound tag wrapper whose self-referencing type parameter This lets its setters return the
 * subclass type for chaining. The byte constants are the tag type codes passed to getList and
 * NBTList.add. The static methods create a new tag, read one from a stream, or write one to a
 * stream. Writing accepts only exact NBTObject instances.
 */
package me.mylogo.prisonautominer.items;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class NBTObject<This extends NBTObject<? extends This>> {
	public static final byte BYTE = 1;
	public static final byte SHORT = 2;
	public static final byte INT = 3;
	public static final byte LONG = 4;
	public static final byte FLOAT = 5;
	public static final byte DOUBLE = 6;
	public static final byte BYTE_ARRAY = 7;
	public static final byte STRING = 8;
	public static final byte LIST = 9;
	public static final byte TAG = 10;
	public static final byte INT_ARRAY = 11;
	
	/**
	 * The handle is package-private and is read directly by setTag and writeToStream on other
	 * instances.
	 */
	Object nmsObject;

	/**
	 * Leaves nmsObject null, so toString on such an instance throws NullPointerException.
	 */
	NBTObject() {}
	public NBTObject(Object nmsObject) {
		this.nmsObject = nmsObject;
	}
	
	public String getString(String key) {
		return Ref.NBT.getString(nmsObject, key);
	}
	
	public This setString(String key, String value) {
		Ref.NBT.setString(nmsObject, key, value);
		// This is an unchecked cast. It holds only when a subclass passes its own type as This.
		return (This) this;
	}
	
	public int getInt(String key) {
		return Ref.NBT.getInt(nmsObject, key);
	}
	
	public This setInt(String key, int value) {
		Ref.NBT.setInt(nmsObject, key, value);
		return (This) this;
	}
	
	public double getDouble(String key) {
		return Ref.NBT.getDouble(nmsObject, key);
	}
	
	public This setDouble(String key, double value) {
		Ref.NBT.setDouble(nmsObject, key, value);
		return (This) this;
	}
	
	public long getLong(String key) {
		return Ref.NBT.getLong(nmsObject, key);
	}
	
	public This setLong(String key, long value) {
		Ref.NBT.setLong(nmsObject, key, value);
		return (This) this;
	}
	
	public boolean hasKey(String key) {
		return Ref.NBT.hasKey(nmsObject, key);
	}
	
	/**
	 * The result is a raw NBTObject whatever subclass this is.
	 */
	public NBTObject getTag(String key) {
		return new NBTObject(Ref.NBT.getCompound(nmsObject, key));
	}
	
	public void setTag(String key, NBTObject nbt) {
		Ref.NBT.setBase(nmsObject, key, nbt.nmsObject);
	}
	
	public NBTList getList(String key, byte type) {
		return new NBTList(Ref.NBT.getList(nmsObject, key, type));
	}
	
	public static void writeToStream(NBTObject nbt, OutputStream output) throws IOException {
		// The class comparison is exact, so an instance of any subclass is rejected with
		// IllegalArgumentException before anything is written.
		if(nbt.getClass() != NBTObject.class) throw new IllegalArgumentException("No inherited classes of NBTObject may be passed. Only actual NBTObjects are allowed.");
		Ref.NBT.writeToStream(nbt.nmsObject, output);
	}
	
	public static NBTObject readFromStream(InputStream input) throws IOException {
		return new NBTObject(Ref.NBT.readFromStream(input));
	}
	
	public static NBTObject newNBTObject() {
		return new NBTObject(Ref.NBT.createNBTTag());
	}
	
	@Override
	public String toString() {
		return nmsObject.toString();
	}
}
