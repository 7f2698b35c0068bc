/*
 * Builds one ItemStack in place, with each setter returning the builder for chaining. Display name
 * and lore changes go through meta, which reads the stack's ItemMeta, changes it and writes it
 * back. The builder keeps its own lore list, so addLore appends to the lines set before and writes
 * a fresh copy to the item.
 */
package me.mylogo.prisonautominer.items;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Builds one item. build returns that item itself, buildCloned a copy of it.
 */
public class ItemBuilder {
	
	private final ItemStack item;
	private final List<String> lore = new ArrayList<>();
	
	public ItemBuilder(Material material) {
		item = new ItemStack(material);
	}
	
	public ItemBuilder setName(String name) {
		return meta(meta -> meta.setDisplayName(name));
	}
	
	public ItemBuilder setLore(String... lines) {
		return setLore(Arrays.asList(lines));
	}
	
	public ItemBuilder setLore(List<String> lines) {
		lore.clear();
		lore.addAll(lines);
		return meta(meta -> meta.setLore(new ArrayList<>(lore)));
	}
	
	public ItemBuilder addLore(String line) {
		lore.add(line);
		return meta(meta -> meta.setLore(new ArrayList<>(lore)));
	}
	
	public ItemBuilder addEnchantment(Enchantment enchantment, int level) {
		item.addEnchantment(enchantment, level);
		return this;
	}
	
	public ItemStack build() {
		return item;
	}
	
	public ItemStack buildCloned() {
		return item.clone();
	}
	
	private ItemBuilder meta(Consumer<ItemMeta> change) {
		ItemMeta meta = item.getItemMeta();
		change.accept(meta);
		// getItemMeta returns a copy, so without setItemMeta the change would not reach the item.
		item.setItemMeta(meta);
		return this;
	}
}
