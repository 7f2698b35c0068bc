/*
 * Reaches the server's internal classes by reflection. The version part of the running server's
 * package is read once, every class name's "%v" is filled with it, and NBT looks up its classes
 * and methods into static fields when it is first used. Each reflective failure is rethrown as
 * IllegalStateException, so a missing class or method makes NBT's static setup fail on first use
 * rather than returning null. NBT's helpers take and return plain Objects that are the server's
 * own tags, lists and items. A caller converts an item with asNMSCopy, reads or changes its tag,
 * puts the tag back with applyNBT and turns it back into a Bukkit item with asBukkitCopy.
 */
package me.mylogo.prisonautominer.items;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Reaches the server's own classes, in the version package that the running server's class names.
 */
public class Ref {
	
	/**
	 * split takes a regex, so the dot is escaped. For a server class in
	 * org.bukkit.craftbukkit.v1_12_R1 the parts are org, bukkit, craftbukkit and v1_12_R1, and
	 * index 3 gives v1_12_R1.
	 */
	private static final String VERSION = Bukkit.getServer().getClass().getPackage().getName().split("\\.")[3];
	
	public static void sendActionBar(Player player, String text) {
		// fromLegacyText turns a string with legacy formatting codes into chat components for the
		// action bar.
		player.spigot().sendMessage(ChatMessageType.ACTION_BAR, TextComponent.fromLegacyText(text));
	}
	
	private static Class<?> find(String name) {
		try {
			// Replaces each "%v" in the name with VERSION.
			return Class.forName(name.replace("%v", VERSION));
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}
	
	private static Method method(Class<?> type, String name, Class<?>... parameters) {
		try {
			// getMethod finds only public methods, inherited ones included, and the parameter
			// types must match the declared ones exactly.
			return type.getMethod(name, parameters);
		} catch (NoSuchMethodException e) {
			throw new IllegalStateException(e);
		}
	}
	
	private static Object create(Class<?> type, Class<?>[] parameters, Object... args) {
		try {
			// An empty parameter array selects the public no-argument constructor.
			return type.getConstructor(parameters).newInstance(args);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
	
	private static Object call(Method method, Object target, Object... args) {
		try {
			// Static methods are called with a null target. InvocationTargetException is a
			// ReflectiveOperationException, so an exception thrown inside the server's method also
			// comes out as IllegalStateException.
			return method.invoke(target, args);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
	
	/**
	 * The server's NBT tags and item stacks. Tags, lists and items are passed as the server's own
	 * objects.
	 */
	public static class NBT {
		
		/**
		 * Static fields initialize in text order, so these class fields must stay above the method
		 * lookups that use them.
		 */
		private static final Class<?> TAG = find("net.minecraft.server.%v.NBTTagCompound");
		private static final Class<?> LIST = find("net.minecraft.server.%v.NBTTagList");
		private static final Class<?> BASE = find("net.minecraft.server.%v.NBTBase");
		private static final Class<?> ITEM = find("net.minecraft.server.%v.ItemStack");
		private static final Class<?> STREAMS = find("net.minecraft.server.%v.NBTCompressedStreamTools");
		private static final Class<?> CRAFT_ITEM = find("org.bukkit.craftbukkit.%v.inventory.CraftItemStack");
		
		private static final Method GET_INT = method(TAG, "getInt", String.class);
		private static final Method SET_INT = method(TAG, "setInt", String.class, int.class);
		private static final Method GET_STRING = method(TAG, "getString", String.class);
		private static final Method SET_STRING = method(TAG, "setString", String.class, String.class);
		private static final Method GET_DOUBLE = method(TAG, "getDouble", String.class);
		private static final Method SET_DOUBLE = method(TAG, "setDouble", String.class, double.class);
		private static final Method GET_LONG = method(TAG, "getLong", String.class);
		private static final Method SET_LONG = method(TAG, "setLong", String.class, long.class);
		private static final Method HAS_KEY = method(TAG, "hasKey", String.class);
		private static final Method GET_COMPOUND = method(TAG, "getCompound", String.class);
		/**
		 * The parameter type is NBTBase itself, because getMethod needs the declared type, not a
		 * subclass.
		 */
		private static final Method SET = method(TAG, "set", String.class, BASE);
		private static final Method GET_LIST = method(TAG, "getList", String.class, int.class);
		private static final Method LIST_GET = method(LIST, "get", int.class);
		private static final Method LIST_GET_STRING = method(LIST, "getString", int.class);
		private static final Method LIST_GET_INT = method(LIST, "getInt", int.class);
		private static final Method LIST_GET_DOUBLE = method(LIST, "getDouble", int.class);
		private static final Method LIST_GET_FLOAT = method(LIST, "getFloat", int.class);
		private static final Method LIST_ADD = method(LIST, "add", BASE);
		private static final Method LIST_SIZE = method(LIST, "size");
		private static final Method CREATE_TAG = method(BASE, "createTag", byte.class);
		/**
		 * The read and write methods share the name "a" and are told apart only by their parameter
		 * types: InputStream here, and a tag plus an OutputStream below.
		 */
		private static final Method READ = method(STREAMS, "a", InputStream.class);
		private static final Method WRITE = method(STREAMS, "a", TAG, OutputStream.class);
		private static final Method GET_TAG = method(ITEM, "getTag");
		private static final Method SET_TAG = method(ITEM, "setTag", TAG);
		private static final Method SAVE = method(ITEM, "save", TAG);
		private static final Method AS_NMS_COPY = method(CRAFT_ITEM, "asNMSCopy", ItemStack.class);
		private static final Method AS_BUKKIT_COPY = method(CRAFT_ITEM, "asBukkitCopy", ITEM);
		
		public static Object createNBTTag() {
			// Each call makes a new, empty tag object.
			return create(TAG, new Class<?>[0]);
		}
		
		public static Object createNBTList() {
			return create(LIST, new Class<?>[0]);
		}
		
		public static int getInt(Object tag, String key) {
			// The cast unboxes the Integer that invoke returns; the other getters do the same for
			// their own types.
			return (int) call(GET_INT, tag, key);
		}
		
		public static void setInt(Object tag, String key, int value) {
			call(SET_INT, tag, key, value);
		}
		
		public static String getString(Object tag, String key) {
			return (String) call(GET_STRING, tag, key);
		}
		
		public static void setString(Object tag, String key, String value) {
			call(SET_STRING, tag, key, value);
		}
		
		public static double getDouble(Object tag, String key) {
			return (double) call(GET_DOUBLE, tag, key);
		}
		
		public static void setDouble(Object tag, String key, double value) {
			call(SET_DOUBLE, tag, key, value);
		}
		
		public static long getLong(Object tag, String key) {
			return (long) call(GET_LONG, tag, key);
		}
		
		public static void setLong(Object tag, String key, long value) {
			call(SET_LONG, tag, key, value);
		}
		
		public static boolean hasKey(Object tag, String key) {
			return (boolean) call(HAS_KEY, tag, key);
		}
		
		public static Object getCompound(Object tag, String key) {
			return call(GET_COMPOUND, tag, key);
		}
		
		public static void setBase(Object tag, String key, Object base) {
			call(SET, tag, key, base);
		}
		
		public static Object getList(Object tag, String key, byte type) {
			// The byte is widened to int to match the int parameter that getList was looked up
			// with.
			return call(GET_LIST, tag, key, (int) type);
		}
		
		public static Object getListCompound(Object list, int i) {
			return call(LIST_GET, list, i);
		}
		
		public static String getListString(Object list, int i) {
			return (String) call(LIST_GET_STRING, list, i);
		}
		
		public static int getListInt(Object list, int i) {
			return (int) call(LIST_GET_INT, list, i);
		}
		
		public static double getListDouble(Object list, int i) {
			return (double) call(LIST_GET_DOUBLE, list, i);
		}
		
		public static float getListFloat(Object list, int i) {
			return (float) call(LIST_GET_FLOAT, list, i);
		}
		
		public static void addListElement(Object list, Object base) {
			call(LIST_ADD, list, base);
		}
		
		public static int getListSize(Object list) {
			return (int) call(LIST_SIZE, list);
		}
		
		public static Object createNBTBase(byte type) {
			// createTag is static, so the target is null; the byte argument is boxed to match its
			// byte parameter.
			return call(CREATE_TAG, null, type);
		}
		
		/**
		 * Sets the tag's data field, whose type the tag type fixes.
		 */
		public static void setNBTBaseData(Object base, byte type, Object value) {
			try {
				// getField finds only a public field named data on the tag's runtime class. A
				// value of the wrong type makes set throw IllegalArgumentException, which is not
				// caught here and passes through unwrapped.
				base.getClass().getField("data").set(base, value);
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		}
		
		public static Object readFromStream(InputStream input) {
			return call(READ, null, input);
		}
		
		public static void writeToStream(Object tag, OutputStream output) {
			call(WRITE, null, tag, output);
		}
		
		public static Object asNMSCopy(ItemStack item) {
			return call(AS_NMS_COPY, null, item);
		}
		
		public static ItemStack asBukkitCopy(Object nmsItem) {
			return (ItemStack) call(AS_BUKKIT_COPY, null, nmsItem);
		}
		
		/**
		 * The item's tag, or a new empty one when it has none; applyNBT puts it on the item.
		 */
		public static Object getNBTTag(Object nmsItem) {
			Object tag = call(GET_TAG, nmsItem);
			// A newly created tag is not attached to the item until applyNBT is called.
			return tag != null ? tag : createNBTTag();
		}
		
		public static void applyNBT(Object nmsItem, Object tag) {
			call(SET_TAG, nmsItem, tag);
		}
		
		public static Object nmsItemStackFromNBT(Object tag) {
			// Builds a server item from a tag filled earlier by saveNmsItemToNBT.
			return create(ITEM, new Class<?>[] { TAG }, tag);
		}
		
		public static void saveNmsItemToNBT(Object nmsItem, Object tag) {
			call(SAVE, nmsItem, tag);
		}
	}
}
