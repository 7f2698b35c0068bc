/*
 * Immutable description of one crystal: its type, the name of its tier and its bonus percentage,
 * all set once in the constructor.
 */
package me.elnelix.pickaxelevels.crystal;

/**
 * A crystal's type, tier name and bonus percentage.
 */
public class Crystal {

    private final CrystalType type;
    private final String tier;
    private final int percentage;

    public Crystal(CrystalType type, String tier, int percentage) {
        this.type = type;
        this.tier = tier;
        this.percentage = percentage;
    }

    public int getPercentage() {
        return percentage;
    }

    public String getTier() {
        return tier;
    }

    public CrystalType getType() {
        return type;
    }
}
