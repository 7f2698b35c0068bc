/*
 * Pairs a server-side item handle with a wrapper around that item's tag. Tag edits build up on the
 * wrapper and are written into the item handle only when asBukkitCopy or serialize calls applyNBT.
 * The ItemStack passed in is not written to here. The typed getters and setters all go through
 * getTag().
 */
package me.mylogo.prisonautominer.items;

import org.bukkit.inventory.ItemStack;

public class NBTItem {
	private Object nmsItem;
	private NBTCompound tag;
	
	public NBTItem(ItemStack item) {
		// The item handle is obtained from the ItemStack through asNMSCopy, and the tag wrapper
		// holds the handle that getNBTTag returns for it.
		nmsItem = Ref.NBT.asNMSCopy(item);
		tag = new NBTCompound(Ref.NBT.getNBTTag(nmsItem));
	}
	
	public NBTItem(NBTCompound compound) {
		nmsItem = Ref.NBT.nmsItemStackFromNBT(compound.nmsObject);
		tag = new NBTCompound(Ref.NBT.getNBTTag(nmsItem));
	}
	
	public NBTCompound getTag() {
		return tag;
	}
	
	public ItemStack asBukkitCopy() {
		// Applying the tag first makes setter changes show up in the returned ItemStack.
		Ref.NBT.applyNBT(nmsItem, tag.nmsObject);
		return Ref.NBT.asBukkitCopy(nmsItem);
	}
	
	/**
	 * Writes the tag back, then saves the whole item into the given compound and returns that same
	 * compound.
	 */
	public NBTCompound serialize(NBTCompound to) {
		Ref.NBT.applyNBT(nmsItem, tag.nmsObject);
		Ref.NBT.saveNmsItemToNBT(nmsItem, to.nmsObject);
		return to;
	}
	
	public NBTCompound serialize() {
		return serialize(new NBTCompound());
	}
	
	public int getInt(String key) {
		return getTag().getInt(key);
	}
	
	public NBTItem setInt(String key, int value) {
		getTag().setInt(key, value);
		return this;
	}
	
	public String getString(String key) {
		return getTag().getString(key);
	}
	
	public NBTItem setString(String key, String value) {
		getTag().setString(key, value);
		return this;
	}
	
	public double getDouble(String key) {
		return getTag().getDouble(key);
	}
	
	public NBTItem setDouble(String key, double value) {
		getTag().setDouble(key, value);
		return this;
	}
	
	public long getLong(String key) {
		return getTag().getLong(key);
	}
	
	public NBTItem setLong(String key, long value) {
		getTag().setLong(key, value);
		return this;
	}
	
	public boolean hasKey(String key) {
		return getTag().hasKey(key);
	}
	
	public NBTCompound getTag(String key) {
		return getTag().getTag(key);
	}
	
	public NBTItem setTag(String key, NBTCompound nbt) {
		getTag().setTag(key, nbt);
		return this;
	}
	
	public NBTList getList(String key, byte type) {
		return getTag().getList(key, type);
	}
}
