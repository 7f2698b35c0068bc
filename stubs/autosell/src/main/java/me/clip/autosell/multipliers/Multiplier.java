// Stands in for AutoSell's multiplier: a bonus added to the sale modifier.
package me.clip.autosell.multipliers;

public interface Multiplier {

    double getMultiplier();
}
