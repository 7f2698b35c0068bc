/*
 * Defines the player-only autominer command (aliases am and miner). With no subcommand it opens
 * the miner GUI. The spawn subcommand places the player's miner in the mine they are standing in,
 * despawn removes it, and upgrade opens the upgrade GUI. Miner state lives in the miner manager,
 * which looks up a player's active miner by UUID.
 */
package me.mylogo.prisonautominer.cmd;

import me.mylogo.prisonautominer.PrisonAutoMiner;
import me.mylogo.prisonautominer.command.ArgumentParser;
import me.mylogo.prisonautominer.command.PlayerCommand;
import me.mylogo.prisonautominer.guis.AutoMinerGui;
import me.mylogo.prisonautominer.guis.UpgradeGui;
import me.mylogo.prisonautominer.miner.ActiveMiner;
import me.mylogo.prisonautominer.miner.Mine;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class AutoMinerCommand extends PlayerCommand {

    private PrisonAutoMiner plugin;

    public AutoMinerCommand(PrisonAutoMiner plugin) {
        super("autominer", "am", "miner");
        this.plugin = plugin;

        this.addSubCommand(new SpawnCommand());
        this.addSubCommand(new DespawnCommand());
        this.addSubCommand(new UpgradeCommand());
    }

    @Override
    protected void execute(Player player, ArgumentParser ap) {
        // A new GUI instance is built each time the command runs.
        new AutoMinerGui(this.plugin, player).openFor(player);
    }

    private class SpawnCommand extends PlayerCommand {

        public SpawnCommand() {
            super("spawn");
        }

        @Override
        protected void execute(Player player, ArgumentParser ap) {
            ActiveMiner miner = plugin.getMinerManager().getActiveMinerOf(player.getUniqueId());

            if (miner != null) {
                player.sendMessage("§e§lMINER §8» §cYou already spawned your miner");
                return;
            }

            Location loc = player.getLocation();
            // Tries the feet location first and then one block lower, which finds the mine when
            // the player stands on its top layer. Location.subtract changes loc itself, so
            // afterwards loc points one block down.
            Mine mine = plugin.getMinerManager().getMineAt(loc);

            if (mine == null) {
                mine = plugin.getMinerManager().getMineAt(loc.subtract(0, 1, 0));

                if (mine == null) {
                    player.sendMessage("§e§lMINER §8» §cYou need to be inside a mine");
                    return;
                }
            }

            // A null result means the manager did not spawn a miner, and the player gets the
            // generic error message.
            ActiveMiner spawnedMiner = plugin.getMinerManager().spawnAutoMiner(player, mine);

            if (spawnedMiner != null) {
                player.sendMessage("§e§lMINER §8» §7Your miner has been spawned");
            } else {
                player.sendMessage("§6An error occurred...");
            }
        }
    }

    private class DespawnCommand extends PlayerCommand {

        public DespawnCommand() {
            super("despawn");
        }

        @Override
        protected void execute(Player player, ArgumentParser ap) {
            ActiveMiner miner = plugin.getMinerManager().getActiveMinerOf(player.getUniqueId());

            if (miner != null) {
                // The confirmation is sent before despawn runs.
                player.sendMessage("§e§lMINER §8» §cYour miner has been despawned");
                miner.despawn();
            } else {
                player.sendMessage("§e§lMINER §8» §cYou didn't spawn your miner");
            }
        }
    }

    private class UpgradeCommand extends PlayerCommand {

        public UpgradeCommand() {
            super("upgrade");
        }

        @Override
        protected void execute(Player player, ArgumentParser ap) {
            // AutoMinerCommand.this.plugin is the same field that the other subcommands reach as
            // plugin.
            new UpgradeGui(AutoMinerCommand.this.plugin, player).openFor(player);
        }
    }

}
