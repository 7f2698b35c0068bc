// Stands in for CrazyCrates' Crate: a crate from the config with its key item and prize.
package me.badbones69.crazycrates.api.objects;

import me.badbones69.crazycrates.api.enums.CrateType;

import org.bukkit.inventory.ItemStack;

public class Crate {

    private final String name;
    private final CrateType type;
    private final ItemStack key;
    private final ItemStack prize;

    public Crate(String name, CrateType type, ItemStack key, ItemStack prize) {
        this.name = name;
        this.type = type;
        this.key = key;
        this.prize = prize;
    }

    public String getName() {
        return name;
    }

    public CrateType getCrateType() {
        return type;
    }

    public ItemStack getKey(int amount) {
        ItemStack item = key.clone();
        item.setAmount(amount);
        return item;
    }

    public ItemStack getPrize() {
        return prize.clone();
    }
}
