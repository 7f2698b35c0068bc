// Stands in for the Vault plugin: an Economy with balances in memory, registered as it loads, and the balance command.
package net.milkbowl.vault;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.ServicePriority;
import org.bukkit.plugin.java.JavaPlugin;

public class Vault extends JavaPlugin implements Economy {

    private final Map<UUID, Double> balances = new HashMap<>();

    @Override
    public void onLoad() {
        // Registers this plugin as the Economy, which real Vault leaves to separate economy
        // plugins; balances here are lost on restart.
        getServer().getServicesManager().register(Economy.class, this, this, ServicePriority.Normal);
    }

    public double getBalance(Player player) {
        return balances.getOrDefault(player.getUniqueId(), 0D);
    }

    public void depositPlayer(Player player, double amount) {
        balances.merge(player.getUniqueId(), amount, Double::sum);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        Player player = args.length == 1 ? Bukkit.getPlayer(args[0]) : null;
        sender.sendMessage(player == null ? "Usage: balance <online player>" : player.getName() + " has a balance of " + getBalance(player));
        return true;
    }
}
