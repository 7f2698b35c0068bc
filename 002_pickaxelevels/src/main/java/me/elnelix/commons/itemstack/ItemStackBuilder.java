// Stands in for ItemStackBuilder of the maker's unpublished commons library: builds a stack, its name, lore and tags.
package me.elnelix.commons.itemstack;

import com.google.common.collect.Lists;

import java.util.List;

import me.elnelix.commons.util.Messages;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Builds on one mutable stack. Name and lore edits change it in place, while each NBT write
 * replaces it with a new copy, so after an NBT call the stack given to the constructor no longer
 * follows the builder.
 */
public class ItemStackBuilder {

    private ItemStack stack;

    public ItemStackBuilder(ItemStack stack) {
        this.stack = stack;
    }

    public ItemStack build() {
        // Returns a clone, so later builder calls do not alter stacks that were already built.
        return stack.clone();
    }

    public String getDisplayName() {
        return stack.getItemMeta().getDisplayName();
    }

    public List<String> getLore() {
        ItemMeta meta = stack.getItemMeta();
        return meta.hasLore() ? meta.getLore() : Lists.newArrayList();
    }

    public Material getMaterial() {
        return stack.getType();
    }

    public ItemStackBuilder withDisplayNameColoured(String name) {
        ItemMeta meta = stack.getItemMeta();
        meta.setDisplayName(Messages.colour(name));
        // getItemMeta hands out a copy, so the edited meta must be set back for the change to show
        // on the stack.
        stack.setItemMeta(meta);
        return this;
    }

    public ItemStackBuilder withLoreColoured(List<String> lore) {
        ItemMeta meta = stack.getItemMeta();
        meta.setLore(Messages.colour(lore));
        stack.setItemMeta(meta);
        return this;
    }

    public ItemStackBuilder withNBTBoolean(String key, boolean value) {
        // An NBTItemStack write produces a fresh stack, which is why the field is reassigned here.
        stack = ItemStacks.toNBTItemStack(stack).setBoolean(key, value).getItem();
        return this;
    }

    public ItemStackBuilder withNBTInteger(String key, int value) {
        stack = ItemStacks.toNBTItemStack(stack).setInteger(key, value).getItem();
        return this;
    }

    public ItemStackBuilder withNBTString(String key, String value) {
        stack = ItemStacks.toNBTItemStack(stack).setString(key, value).getItem();
        return this;
    }
}
