/*
 * Defines the automineradmin command tree (alias ama) for staff. The add subcommand registers a
 * WorldGuard region in the player's world as a mine, together with the player's current location.
 * The time add and time remove subcommands shift a player's remaining miner time, and voucher
 * gives a time voucher item. The time and voucher subcommands share parseTime, which turns
 * hours:minutes:seconds into milliseconds. Each subcommand checks its own permission.
 */
package me.mylogo.prisonautominer.cmd;

import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import me.mylogo.prisonautominer.PrisonAutoMiner;
import me.mylogo.prisonautominer.PrisonConfig;
import me.mylogo.prisonautominer.WorldLocation;
import me.mylogo.prisonautominer.command.ArgumentParser;
import me.mylogo.prisonautominer.command.Command;
import me.mylogo.prisonautominer.command.PlayerCommand;
import me.mylogo.prisonautominer.miner.Mine;
import me.mylogo.prisonautominer.miner.MinerInfo;
import me.mylogo.prisonautominer.user.UserInfo;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class AutoMinerAdminCommand extends Command {

    /**
     * Shared by the inner subcommand classes, which reach the plugin's managers and config through
     * it.
     */
    private PrisonAutoMiner plugin;

    public AutoMinerAdminCommand(PrisonAutoMiner plugin) {
        super("automineradmin", "ama");
        this.plugin = plugin;

        this.addSubCommand(new AddCommand());
        this.addSubCommand(new TimeCommand());
        this.addSubCommand(new VoucherCommand());

    }

    @Override
    protected void execute(CommandSender sender, ArgumentParser ap) {

    }

    /**
     * Player-only, because it reads the sender's world and location to find the region and to
     * store with the mine.
     */
    private class AddCommand extends PlayerCommand {

        public AddCommand() {
            super("add");
        }

        @Override
        protected void execute(Player player, ArgumentParser ap) {
            if (!player.hasPermission("autominer.add")) {
                player.sendMessage(getNoPermissionsMessage());
                return;
            }

            if (!ap.hasExactly(1)) {
                sendUsage(player, "ama add <WG region>");
                return;
            }

            Location loc = player.getLocation();
            String wgId = ap.get(1);
            // The region is looked up only in the player's current world, so the player must be in
            // the region's world.
            ProtectedRegion region = plugin.getWorldGuard().getRegionManager(loc.getWorld()).getRegion(wgId);

            if (region == null) {
                player.sendMessage(prefixedMessage(RED + "No se pudo encontrar la region " + wgId + " en este mundo,"));
                return;
            }

            // Uses region.getId() rather than the typed wgId, so this check and the registration
            // below use the same key.
            Mine mine = plugin.getMinerManager().getMine(region.getId());
            if (mine != null) {
                player.sendMessage(prefixedMessage(RED + "Esta mina ya está en uso"));
                return;
            }

            // The player's current location is stored with the mine as a WorldLocation.
            plugin.getMinerManager().registerMine(region.getId(), new WorldLocation(player.getLocation()), region);
            player.sendMessage(prefixedMessage(GREEN + "Successfully registered " + region.getId()));
        }
    }

    /**
     * Returns milliseconds for exactly three colon-separated numbers, or null for any other count
     * or for a non-numeric part. For example, "1:30:00" gives 3,600,000 + 1,800,000 = 5,400,000.
     * The fields are not bounded, so "0:90:0" is read as 90 minutes.
     */
    private Long parseTime(String timeString) {
        String[] parts = timeString.split(":");
        if (parts.length != 3) return null;

        try {
            long hours = Long.parseLong(parts[0]);
            long min = Long.parseLong(parts[1]);
            long sec = Long.parseLong(parts[2]);

            return (sec * PrisonConfig.SECOND) + (min * PrisonConfig.MINUTE) + (hours * PrisonConfig.HOUR);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Groups time add and time remove; each nested subcommand repeats the autominer.time
     * permission check itself.
     */
    private class TimeCommand extends Command {

        public TimeCommand() {
            super("time");

            // These resolve to TimeCommand's own inner AddCommand and RemoveCommand, not to the
            // mine-registering AddCommand of the outer class, which the nested one shadows here.
            this.addSubCommand(new AddCommand());
            this.addSubCommand(new RemoveCommand());
        }

        @Override
        protected void execute(CommandSender sender, ArgumentParser ap) {
            if (!sender.hasPermission("autominer.time")) {
                sender.sendMessage(getNoPermissionsMessage());
                return;
            }
            sendUsage(sender, "ama time add <player> <hours:minutes:seconds>");
            sendUsage(sender, "ama time remove <player> <hours:minutes:seconds>");
        }

        private class AddCommand extends Command {

            public AddCommand() {
                super("add");
            }

            @Override
            protected void execute(CommandSender sender, ArgumentParser ap) {
                if (!sender.hasPermission("autominer.time")) {
                    sender.sendMessage(getNoPermissionsMessage());
                    return;
                }

                if (ap.hasExactly(2)) {

                    Player target = ap.getPlayer(1);
                    String timeString = ap.get(2);
                    Long time = parseTime(timeString);

                    if (time == null) {
                        sender.sendMessage(prefixedMessage(RED + "Invalid time format."));
                        return;
                    }

                    UserInfo info = plugin.getUserManager().getInfo(target);
                    MinerInfo minerInfo = info.getMinerInfo();
                    // Adds to the current remaining time, so repeated grants build up. For
                    // example, 1:00:00 on top of 30 minutes leaves 5,400,000 ms.
                    minerInfo.setTimeLeft(minerInfo.getTimeLeft() + time);

                    // The message formats only the granted amount through getTimeFrom, not the new
                    // total.
                    sender.sendMessage(prefixedMessage(GREEN + "You added " + plugin.getPrisonConfig().getTimeFrom(time) + " to " + target.getName()));

                } else {
                    sendUsage(sender, "ama time add <player> <hours:minutes:seconds>");
                }

            }
        }

        private class RemoveCommand extends Command {

            public RemoveCommand() {
                super("remove");
            }

            @Override
            protected void execute(CommandSender sender, ArgumentParser ap) {
                if (!sender.hasPermission("autominer.time")) {
                    sender.sendMessage(getNoPermissionsMessage());
                    return;
                }

                if (ap.hasExactly(2)) {

                    Player target = ap.getPlayer(1);
                    String timeString = ap.get(2);
                    Long time = parseTime(timeString);

                    if (time == null) {
                        sender.sendMessage(prefixedMessage(RED + "Invalid time format."));
                        return;
                    }

                    UserInfo info = plugin.getUserManager().getInfo(target);
                    MinerInfo minerInfo = info.getMinerInfo();
                    // Mirrors the add subcommand with the duration subtracted, and the message
                    // again shows only the amount removed.
                    minerInfo.setTimeLeft(minerInfo.getTimeLeft() - time);

                    sender.sendMessage(prefixedMessage(GREEN + "You removed " + plugin.getPrisonConfig().getTimeFrom(time) + " from " + target.getName()));

                } else {
                    sendUsage(sender, "ama time remove <player> <hours:minutes:seconds>");
                }

            }
        }

    }

    private class VoucherCommand extends Command {

        public VoucherCommand() {
            super("voucher");
        }

        @Override
        protected void execute(CommandSender sender, ArgumentParser ap) {
            if (!sender.hasPermission("autominer.voucher")) {
                sender.sendMessage(getNoPermissionsMessage());
                return;
            }

            if (!ap.hasExactly(2)) {
                sendUsage(sender, "ama voucher <player> <amount>");
                return;
            }

            // The second argument is read with parseTime, so the amount is a duration in
            // hours:minutes:seconds, like the time subcommands.
            Player target = ap.getPlayer(1);
            String timeString = ap.get(2);
            Long time = parseTime(timeString);

            if (time == null) {
                sender.sendMessage(prefixedMessage(RED + "Invalid time format."));
                return;
            }

            // The miner manager builds the voucher item from the parsed duration in milliseconds.
            ItemStack timeVoucher = plugin.getMinerManager().getTimeVoucher(time);
            sender.sendMessage(prefixedMessage(GREEN + "You gave a voucher to " + target.getName()));
            // With a full inventory, addItem returns the item as leftover instead of storing it;
            // the leftover drops at the player's feet. The confirmation message is sent before this
            // call.
            target.getInventory().addItem(timeVoucher).values()
                    .forEach(rest -> target.getWorld().dropItem(target.getLocation(), rest));
        }
    }

}
