// Stands in for CraftBukkit's CraftItemStack: copies between Bukkit and server stacks, custom tags, name and lore included.
package org.bukkit.craftbukkit.v1_12_R1.inventory;

import java.util.ArrayList;

import net.minecraft.server.v1_12_R1.NBTTagCompound;
import net.minecraft.server.v1_12_R1.NBTTagList;
import net.minecraft.server.v1_12_R1.NBTTagString;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;

public class CraftItemStack {

    // Server tag: the custom tags at top level, plus display {Name, Lore} and ench [{id, lvl}]; flags and skull owner stay behind.
    public static net.minecraft.server.v1_12_R1.ItemStack asNMSCopy(ItemStack stack) {
        if (stack == null) {
            return new net.minecraft.server.v1_12_R1.ItemStack(Material.AIR.name(), 0, (short) 0);
        }
        net.minecraft.server.v1_12_R1.ItemStack nms = new net.minecraft.server.v1_12_R1.ItemStack(stack.getType().name(),
                stack.getAmount(), stack.getDurability());
        CraftMetaItem meta = (CraftMetaItem) stack.getItemMeta();
        NBTTagCompound tag = meta.tags;
        NBTTagCompound display = new NBTTagCompound();
        if (meta.displayName != null) {
            display.setString("Name", meta.displayName);
        }
        if (meta.lore != null) {
            NBTTagList lore = new NBTTagList();
            meta.lore.forEach(line -> lore.add(new NBTTagString(line)));
            display.set("Lore", lore);
        }
        if (!display.isEmpty()) {
            tag.set("display", display);
        }
        if (!meta.enchants.isEmpty()) {
            NBTTagList ench = new NBTTagList();
            meta.enchants.forEach((enchantment, level) -> {
                NBTTagCompound entry = new NBTTagCompound();
                // Stored as the enchantment's name, where this server version stores the numeric
                // id as a short.
                entry.setString("id", enchantment.getName());
                entry.setShort("lvl", level.shortValue());
                ench.add(entry);
            });
            tag.set("ench", ench);
        }
        nms.setTag(tag.isEmpty() ? null : tag);
        return nms;
    }

    public static ItemStack asBukkitCopy(net.minecraft.server.v1_12_R1.ItemStack nms) {
        ItemStack stack = new ItemStack(Material.valueOf(nms.id), nms.count, nms.damage);
        if (!nms.hasTag()) {
            return stack;
        }
        CraftMetaItem meta = new CraftMetaItem();
        NBTTagCompound tag = nms.getTag().copy();
        NBTTagCompound display = tag.getCompound("display");
        if (display.hasKey("Name")) {
            meta.displayName = display.getString("Name");
        }
        NBTTagList lore = display.getList("Lore", 8);
        if (lore.size() > 0) {
            meta.lore = new ArrayList<>();
            for (int i = 0; i < lore.size(); i++) {
                meta.lore.add(lore.getString(i));
            }
        }
        NBTTagList ench = tag.getList("ench", 10);
        for (int i = 0; i < ench.size(); i++) {
            meta.enchants.put(Enchantment.getByName(ench.get(i).getString("id")), (int) ench.get(i).getShort("lvl"));
        }
        tag.remove("display");
        tag.remove("ench");
        meta.tags = tag;
        stack.setItemMeta(meta);
        return stack;
    }
}
