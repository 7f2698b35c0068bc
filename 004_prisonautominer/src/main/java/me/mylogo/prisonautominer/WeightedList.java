package me.mylogo.prisonautominer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

/**
 * Values drawn at random in proportion to their weights. A value may be null.
 */
public class WeightedList<T> {

    private final List<T> values = new ArrayList<>();
    private final List<Integer> weights = new ArrayList<>();
    private int totalWeight;

    public void add(int weight, T value) {
        values.add(value);
        weights.add(weight);
        totalWeight += weight;
    }

    public T get() {
        int roll = ThreadLocalRandom.current().nextInt(totalWeight);
        int i = 0;
        while ((roll -= weights.get(i)) >= 0) {
            i++;
        }
        return values.get(i);
    }
}
