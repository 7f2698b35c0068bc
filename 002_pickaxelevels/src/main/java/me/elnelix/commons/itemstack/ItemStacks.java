// Stands in for ItemStacks of the maker's unpublished commons library: builders and NBT views of stacks.
package me.elnelix.commons.itemstack;

import me.elnelix.commons.itemstack.nbt.NBTItemStack;
import me.elnelix.commons.resource.ResourceSection;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public final class ItemStacks {

    private ItemStacks() {}

    public static ItemStackBuilder builder(ItemStack stack) {
        return new ItemStackBuilder(stack);
    }

    public static NBTItemStack toNBTItemStack(ItemStack stack) {
        return new NBTItemStack(stack);
    }

    /**
     * Reads {@code material}, {@code name} and {@code lore}; null when the section or its material is missing.
     */
    public static ItemStackBuilder toItemStackBuilder(ResourceSection section) {
        Material material = section == null ? null : Material.matchMaterial(section.getString("material", ""));

        if (material == null) {
            return null;
        }

        ItemStackBuilder builder = builder(new ItemStack(material));

        if (material != Material.AIR) {
            builder.withDisplayNameColoured(section.getString("name", "")).withLoreColoured(section.getStringList("lore"));
        }

        return builder;
    }
}
