/*
 * Maps pickaxe materials to tool tiers and finds a tier either by name, ignoring case, or by
 * material; both lookups return null when nothing matches.
 */
package me.elnelix.pickaxelevels.tool;

import com.google.common.collect.Sets;

import java.util.Arrays;
import java.util.Set;

import org.bukkit.Material;

public enum ToolType {

	WOOD(Material.WOOD_PICKAXE),
	STONE(Material.STONE_PICKAXE),
	IRON(Material.IRON_PICKAXE),
	GOLD(Material.GOLD_PICKAXE),
	DIAMOND(Material.DIAMOND_PICKAXE),;

	private final Set<Material> types;

	ToolType(Material... types) {
		this.types = Sets.newHashSet(types);
	}

	public static ToolType from(String s) {
		return Arrays.stream(values()).filter(type -> type.name().equalsIgnoreCase(s)).findFirst().orElse(null);
	}

	public static ToolType from(Material type) {
		// Scans each constant's material set and returns the first that holds the material, so a
		// material in no set gives null.
		return Arrays.stream(values()).filter(tool -> tool.getTypes().contains(type)).findFirst().orElse(null);
	}

	public Set<Material> getTypes() {
		return types;
	}
}
