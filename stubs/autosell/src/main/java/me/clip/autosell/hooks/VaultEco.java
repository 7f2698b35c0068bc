// Stands in for AutoSell's Vault hook: pays a player through Vault's Economy service.
package me.clip.autosell.hooks;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public final class VaultEco {

    public static void payMoney(double amount, Player player) {
        Bukkit.getServicesManager().getRegistration(Economy.class).getProvider().depositPlayer(player, amount);
    }
}
