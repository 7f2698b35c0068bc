// Stands in for CraftBukkit's item meta: name, lore, enchantments, flags, skull owner and the custom tags.
package org.bukkit.craftbukkit.v1_12_R1.inventory;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import net.minecraft.server.v1_12_R1.NBTTagCompound;

import org.bukkit.ChatColor;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.meta.SkullMeta;

public class CraftMetaItem implements SkullMeta {

    String displayName;
    List<String> lore;
    Map<Enchantment, Integer> enchants = new LinkedHashMap<>();
    Set<ItemFlag> flags = EnumSet.noneOf(ItemFlag.class);
    String owner;
    NBTTagCompound tags = new NBTTagCompound();

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String name) {
        displayName = name == null || name.isEmpty() ? null : name;
    }

    public boolean hasLore() {
        return lore != null;
    }

    public List<String> getLore() {
        return lore == null ? null : new ArrayList<>(lore);
    }

    public void setLore(List<String> lore) {
        this.lore = lore == null || lore.isEmpty() ? null : new ArrayList<>(lore);
    }

    /**
     * The ignoreLevelRestriction flag is ignored here and every level is stored, unlike Bukkit,
     * which rejects a level outside the enchantment's range unless the flag is set.
     */
    public boolean addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) {
        return !Objects.equals(enchants.put(enchantment, level), level);
    }

    public void addItemFlags(ItemFlag... flags) {
        this.flags.addAll(List.of(flags));
    }

    public String getOwner() {
        return owner;
    }

    /**
     * This always returns true here, unlike Bukkit, which returns false for a name longer than 16
     * characters.
     */
    public boolean setOwner(String owner) {
        this.owner = owner;
        return true;
    }

    @Override
    public CraftMetaItem clone() {
        CraftMetaItem copy = new CraftMetaItem();
        copy.displayName = displayName;
        copy.setLore(lore);
        copy.enchants.putAll(enchants);
        copy.flags.addAll(flags);
        copy.owner = owner;
        copy.tags = tags.copy();
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CraftMetaItem m && Objects.equals(displayName, m.displayName) && Objects.equals(lore, m.lore)
                && enchants.equals(m.enchants) && flags.equals(m.flags) && Objects.equals(owner, m.owner)
                && tags.equals(m.tags);
    }

    @Override
    public int hashCode() {
        return Objects.hash(displayName, lore, enchants, flags, owner, tags);
    }

    // The parts of ItemStack#toString that the meta holds, colours stripped.
    @Override
    public String toString() {
        return (displayName != null ? " name=\"" + ChatColor.stripColor(displayName) + "\"" : "")
                + (lore != null ? " lore=[" + ChatColor.stripColor(String.join("|", lore)) + "]" : "")
                + (enchants.isEmpty() ? "" : " ench=" + enchants)
                + (tags.isEmpty() ? "" : " tags=" + tags);
    }
}
