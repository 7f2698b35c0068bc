package me.mylogo.prisonautominer.items;

/**
 * Holds one of the server's own NBT tags, which Ref.NBT works on.
 */
public abstract class NBTBase {
	
	protected Object nmsObject;
	
	protected NBTBase(Object nmsObject) {
		this.nmsObject = nmsObject;
	}
}
