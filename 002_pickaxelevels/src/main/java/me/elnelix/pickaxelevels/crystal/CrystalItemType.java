package me.elnelix.pickaxelevels.crystal;

import java.util.Arrays;

/**
 * The role of an item in the crystal menu.
 */
public enum CrystalItemType {

    CRYSTAL_SLOT,
    ADD_CRYSTAL;

    /**
     * Matches the constant name ignoring case; null when nothing matches.
     */
    public static CrystalItemType from(String s) {
        return Arrays.stream(values()).filter(type -> type.name().equalsIgnoreCase(s)).findFirst().orElse(null);
    }
}
