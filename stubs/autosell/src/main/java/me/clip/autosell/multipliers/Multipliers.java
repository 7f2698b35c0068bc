// Stands in for AutoSell's Multipliers: this stand-in sets none, so each lookup finds none.
package me.clip.autosell.multipliers;

import me.clip.autosell.objects.Shop;

import org.bukkit.entity.Player;

public final class Multipliers {

    public static Multiplier getPermissionMultiplier(Player player) {
        return null;
    }

    public static Multiplier getAreaMultiplier(Player player, Shop shop) {
        return null;
    }

    public static Multiplier getGlobalMultiplier() {
        return null;
    }
}
