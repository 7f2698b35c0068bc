// Stands in for ItemNBTAPI's NBTItem: a copy of a stack whose custom tags are read and changed.
package de.tr7zw.itemnbtapi;

import net.minecraft.server.v1_12_R1.NBTTagCompound;

import org.bukkit.craftbukkit.v1_12_R1.inventory.CraftItemStack;
import org.bukkit.inventory.ItemStack;

public class NBTItem extends NBTCompound {

    private final net.minecraft.server.v1_12_R1.ItemStack item;

    public NBTItem(ItemStack item) {
        this(CraftItemStack.asNMSCopy(item));
    }

    private NBTItem(net.minecraft.server.v1_12_R1.ItemStack item) {
        super(item.hasTag() ? item.getTag() : new NBTTagCompound());
        this.item = item;
    }

    public ItemStack getItem() {
        item.setTag(tag);
        return CraftItemStack.asBukkitCopy(item);
    }
}
