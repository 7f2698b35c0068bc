// Stands in for CrazyCrates' QuickCrate: opening gives the crate's prize.
package me.badbones69.crazycrates.cratetypes;

import me.badbones69.crazycrates.api.enums.KeyType;
import me.badbones69.crazycrates.api.objects.Crate;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class QuickCrate {

    public static void openBasic(Player player, Location location, Crate crate, KeyType keyType) {
        player.getInventory().addItem(crate.getPrize());
    }
}
