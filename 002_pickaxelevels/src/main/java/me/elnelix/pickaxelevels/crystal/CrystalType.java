/*
 * The three crystal kinds, each with a display name. from matches the constant name, not the
 * display name, so "sell" finds SELL, whose display name is "Sell".
 */
package me.elnelix.pickaxelevels.crystal;

import java.util.Arrays;

public enum CrystalType {

    XP("XP"),
    SELL("Sell"),
    TOKEN("Token");

    private final String name;

    CrystalType(String name) {
        this.name = name;
    }

    /**
     * Matches the constant name ignoring case; null when nothing matches.
     */
    public static CrystalType from(String s) {
        return Arrays.stream(values()).filter(type -> type.name().equalsIgnoreCase(s)).findFirst().orElse(null);
    }

    public String getName() {
        return name;
    }
}
