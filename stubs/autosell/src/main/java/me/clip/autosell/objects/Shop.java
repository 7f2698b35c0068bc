// Stands in for AutoSell's Shop: a price per item (type and data).
package me.clip.autosell.objects;

import java.util.Map;

import org.bukkit.inventory.ItemStack;

public class Shop {

    private final Map<ItemStack, Double> prices;

    public Shop(Map<ItemStack, Double> prices) {
        this.prices = prices;
    }

    public Map<ItemStack, Double> getPrices() {
        return prices;
    }
}
