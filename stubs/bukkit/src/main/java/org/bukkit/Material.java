// Stands in for Bukkit's Material: the 1.12 item and block types this project and its configs use.
package org.bukkit;

public enum Material {
    AIR(true), STONE(true), GRASS(true), DIRT(true), COBBLESTONE(true), WOOD(true), BEDROCK(true), GOLD_ORE(true),
    IRON_ORE(true), COAL_ORE(true), LOG(true), GLASS(true), LAPIS_ORE(true), CHEST(true), DIAMOND_ORE(true),
    REDSTONE_ORE(true), STAINED_GLASS(true), EMERALD_ORE(true), TRIPWIRE_HOOK(true), STAINED_GLASS_PANE(true),
    DOUBLE_PLANT(true), BARRIER(true),
    WOOD_PICKAXE(59), STONE_PICKAXE(131), IRON_PICKAXE(250), GOLD_PICKAXE(32), DIAMOND_PICKAXE(1561), DIAMOND_HELMET(363),
    DIAMOND(), EMERALD(), PAPER(), EXP_BOTTLE(), NETHER_STAR(), SKULL_ITEM(), PRISMARINE_SHARD(), PRISMARINE_CRYSTALS();

    private final boolean block;
    private final short maxDurability;

    Material() {
        this(false);
    }

    Material(boolean block) {
        this.block = block;
        this.maxDurability = 0;
    }

    Material(int maxDurability) {
        this.block = false;
        this.maxDurability = (short) maxDurability;
    }

    // Accepts any case, spaces or dashes for underscores, and the "minecraft:" prefix.
    public static Material matchMaterial(String name) {
        // Numeric IDs give null here; the real 1.12 matchMaterial also looks a material up by its
        // number.
        String key = name.toUpperCase().replaceFirst("^MINECRAFT:", "").replaceAll("[ -]", "_");
        for (Material material : values()) {
            if (material.name().equals(key)) {
                return material;
            }
        }
        return null;
    }

    public boolean isBlock() {
        return block;
    }

    public short getMaxDurability() {
        return maxDurability;
    }

    public int getMaxStackSize() {
        return maxDurability > 0 ? 1 : 64;
    }
}
