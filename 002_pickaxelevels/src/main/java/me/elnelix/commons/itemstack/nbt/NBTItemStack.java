// Stands in for NBTItemStack of the maker's unpublished commons library: a stack's custom tags through the server's NBT classes.
package me.elnelix.commons.itemstack.nbt;

import java.lang.reflect.Method;

import me.elnelix.commons.util.reflect.Reflection;

import org.bukkit.Bukkit;
import org.bukkit.inventory.ItemStack;

/**
 * Each write copies the stack to the server's NBT form and back, so {@link #getItem()} holds the latest copy.
 */
public class NBTItemStack {

    /**
     * This is the fourth segment of the server class's package, for example v1_12_R1 from
     * org.bukkit.craftbukkit.v1_12_R1. It needs a running server when the class loads.
     */
    private static final String VERSION = Bukkit.getServer().getClass().getPackage().getName().split("\\.")[3];
    /**
     * These look-ups run once, at class load. If any class or method is missing, the
     * IllegalStateException from Reflection surfaces as an ExceptionInInitializerError and the
     * class cannot be used.
     */
    private static final Class<?> CRAFT_ITEM_STACK = Reflection.getClass("org.bukkit.craftbukkit." + VERSION + ".inventory.CraftItemStack");
    private static final Class<?> NMS_ITEM_STACK = Reflection.getClass("net.minecraft.server." + VERSION + ".ItemStack");
    private static final Class<?> NBT_TAG_COMPOUND = Reflection.getClass("net.minecraft.server." + VERSION + ".NBTTagCompound");

    private static final Method AS_NMS_COPY = Reflection.getMethod(CRAFT_ITEM_STACK, "asNMSCopy", ItemStack.class);
    private static final Method AS_BUKKIT_COPY = Reflection.getMethod(CRAFT_ITEM_STACK, "asBukkitCopy", NMS_ITEM_STACK);
    private static final Method GET_TAG = Reflection.getMethod(NMS_ITEM_STACK, "getTag");
    private static final Method SET_TAG = Reflection.getMethod(NMS_ITEM_STACK, "setTag", NBT_TAG_COMPOUND);

    /**
     * Every write replaces this with a new copy and never changes it in place, so callers must
     * read the result through getItem.
     */
    private ItemStack item;

    public NBTItemStack(ItemStack item) {
        this.item = item;
    }

    public ItemStack getItem() {
        return item;
    }

    public boolean getBoolean(String key) {
        return (boolean) get("getBoolean", key);
    }

    public double getDouble(String key) {
        return (double) get("getDouble", key);
    }

    public int getInteger(String key) {
        return (int) get("getInt", key);
    }

    public String getString(String key) {
        return (String) get("getString", key);
    }

    public boolean hasKey(String key) {
        return (boolean) get("hasKey", key);
    }

    public NBTItemStack removeKey(String key) {
        // A null type makes set call the one-argument compound method, so only the key is passed.
        return set("remove", key, null, null);
    }

    public NBTItemStack setBoolean(String key, boolean value) {
        return set("setBoolean", key, value, boolean.class);
    }

    public NBTItemStack setDouble(String key, double value) {
        return set("setDouble", key, value, double.class);
    }

    public NBTItemStack setInteger(String key, int value) {
        return set("setInt", key, value, int.class);
    }

    public NBTItemStack setString(String key, String value) {
        return set("setString", key, value, String.class);
    }

    private Object get(String method, String key) {
        // Each read converts the stack to a server copy. A null item, or a stack without a tag, is
        // read from a new empty compound, so the result is whatever that compound reports for a
        // missing key.
        Object tag = item == null ? null : Reflection.invokeMethod(GET_TAG, Reflection.invokeMethod(AS_NMS_COPY, null, item));
        // The compound method is looked up by name on every call rather than cached.
        return Reflection.invokeMethod(Reflection.getMethod(NBT_TAG_COMPOUND, method, String.class),
                tag == null ? Reflection.newInstance(NBT_TAG_COMPOUND) : tag, key);
    }

    private NBTItemStack set(String method, String key, Object value, Class<?> type) {
        Object nms = Reflection.invokeMethod(AS_NMS_COPY, null, item);
        Object tag = Reflection.invokeMethod(GET_TAG, nms);

        // A stack without tags gets a new compound, so the first write on a plain stack still has
        // a compound to write to.
        if (tag == null) {
            tag = Reflection.newInstance(NBT_TAG_COMPOUND);
        }

        if (type == null) {
            Reflection.invokeMethod(Reflection.getMethod(NBT_TAG_COMPOUND, method, String.class), tag, key);
        } else {
            Reflection.invokeMethod(Reflection.getMethod(NBT_TAG_COMPOUND, method, String.class, type), tag, key, value);
        }

        // The first conversion made a copy and left the Bukkit stack untouched. So the tag is
        // attached to that copy, and the copy is converted back into a new Bukkit stack.
        Reflection.invokeMethod(SET_TAG, nms, tag);
        item = (ItemStack) Reflection.invokeMethod(AS_BUKKIT_COPY, null, nms);
        return this;
    }
}
