// Stands in for Vault's Economy service: player balances.
package net.milkbowl.vault.economy;

import org.bukkit.entity.Player;

public interface Economy {

    double getBalance(Player player);

    void depositPlayer(Player player, double amount);
}
