/*
 * Immutable pair of integer bounds, read through getMin and getMax.
 */
package me.elnelix.pickaxelevels.util;

public class MinMax {

    private final int min;
    private final int max;

    public MinMax(int min, int max) {
        this.min = min;
        this.max = max;
    }

    public int getMax() {
        return max;
    }

    public int getMin() {
        return min;
    }
}
