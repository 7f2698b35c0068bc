/*
 * Handles /pickaxelevels. The first argument picks a subcommand and its usage text; then the
 * sender's permission is checked, and then the argument count decides whether the subcommand runs
 * or its usage is shown. givexp hands out experience bottles built by the pickaxe worker,
 * givecrystal hands out crystal items built by the crystal worker, and reload reloads the plugin.
 * Every reply comes from Locale messages, and onCommand always returns true, so the server never
 * prints its own usage.
 */
package me.elnelix.pickaxelevels.command;

import me.elnelix.commons.util.Players;
import me.elnelix.pickaxelevels.PickaxeLevels;
import me.elnelix.pickaxelevels.crystal.CrystalType;
import me.elnelix.pickaxelevels.resource.yml.Locale;
import me.elnelix.pickaxelevels.worker.WorkerCrystal;
import me.elnelix.pickaxelevels.worker.WorkerPickaxe;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * /pickaxelevels givexp|givecrystal|reload; each subcommand needs the permission pickaxelevels.<subcommand>.
 */
public class CommandPickaxeLevels implements CommandExecutor {

    private final PickaxeLevels plugin;

    public CommandPickaxeLevels(PickaxeLevels plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // The argument is lower-cased so "GiveXP" matches. With no arguments the string is empty,
        // which falls to the default branch.
        String sub = args.length == 0 ? "" : args[0].toLowerCase();
        String usage;

        switch (sub) {
            case "givexp":
                usage = "givexp <player> <exp> <amount>";
                break;
            case "givecrystal":
                usage = "givecrystal <player> <type> <tier> [percentage]";
                break;
            case "reload":
                usage = "reload";
                break;
            default:
                // An unknown subcommand gets the general usage before any permission check.
                Players.sendMessage(sender, Locale.CMD_INVALID.getMessage("{args}", label + " <givexp|givecrystal|reload>"));
                return true;
        }

        // Permission is checked before the argument count, so a sender without
        // pickaxelevels.givexp sees the no-permission message even with wrong arguments.
        if (!sender.hasPermission("pickaxelevels." + sub)) {
            Players.sendMessage(sender, Locale.CMD_NO_PERM.getMessage());
        } else if (sub.equals("reload") && args.length == 1) {
            plugin.reload();
            Players.sendMessage(sender, Locale.CMD_RELOAD_COMPLETE.getMessage());
        } else if (sub.equals("givexp") && args.length == 4) {
            giveXP(sender, args);
        } else if (sub.equals("givecrystal") && (args.length == 4 || args.length == 5)) {
            giveCrystal(sender, args);
        } else {
            Players.sendMessage(sender, Locale.CMD_INVALID.getMessage("{args}", label + " " + usage));
        }

        return true;
    }

    private void giveCrystal(CommandSender sender, String[] args) {
        Player target = Bukkit.getPlayer(args[1]);
        CrystalType type = CrystalType.from(args[2]);
        String tier = args[3];

        // The checks run in this order, and only the first failure is reported: player, type,
        // tier, then percentage.
        if (target == null) {
            Players.sendMessage(sender, Locale.CMD_UNKNOWN_PLAYER.getMessage("{player}", args[1]));
        } else if (type == null) {
            Players.sendMessage(sender, Locale.CMD_GIVECRYSTAL_INVALID_TYPE.getMessage("{type}", args[2]));
        } else if (!WorkerCrystal.get().isTier(tier)) {
            Players.sendMessage(sender, Locale.CMD_GIVECRYSTAL_INVALID_TIER.getMessage("{tier}", tier));
        } else if (args.length == 5 && parseInt(args[4]) <= 0) {
            Players.sendMessage(sender, Locale.CMD_GIVECRYSTAL_INVALID_PERCENTAGE.getMessage("{percentage}", args[4]));
        } else {
            // Without a percentage the crystal is unidentified; using it rolls one in the tier's range.
            // What does not fit drops at the player's feet.
            target.getInventory().addItem(args.length == 5
                    ? WorkerCrystal.get().getIdentifiedCrystalItem(type, tier, parseInt(args[4])).build()
                    : WorkerCrystal.get().getUnidentifiedCrystalItem(type, tier).build()).values()
                    .forEach(rest -> target.getWorld().dropItem(target.getLocation(), rest));
            Players.sendMessage(sender, Locale.CMD_GIVECRYSTAL_COMPLETE.getMessage("{type}", type.getName(), "{tier}", tier,
                    "{player}", target.getName()));
        }
    }

    private void giveXP(CommandSender sender, String[] args) {
        Player target = Bukkit.getPlayer(args[1]);
        // Both numbers are parsed before the player is checked; a non-integer turns into -1 and
        // fails the positive check.
        int exp = parseInt(args[2]);
        int amount = parseInt(args[3]);

        if (target == null) {
            Players.sendMessage(sender, Locale.CMD_UNKNOWN_PLAYER.getMessage("{player}", args[1]));
        } else if (exp <= 0 || amount <= 0) {
            // The message names the bad value, checking exp first. For "givexp <player> 10 -2",
            // exp is 10 and amount is -2, so "-2" is reported.
            Players.sendMessage(sender, Locale.CMD_GIVEXP_INVALID_AMOUNT.getMessage("{amount}", exp <= 0 ? args[2] : args[3]));
        } else {
            ItemStack bottles = WorkerPickaxe.get().getStackBuilder(exp).build();
            // One stack carries all the bottles. addItem returns the amounts that did not fit, and
            // those are dropped at the player's location.
            bottles.setAmount(amount);
            target.getInventory().addItem(bottles).values()
                    .forEach(rest -> target.getWorld().dropItem(target.getLocation(), rest));
            Players.sendMessage(sender, Locale.CMD_GIVEXP_COMPLETE.getMessage("{amount}", amount, "{exp}", exp, "{player}", target.getName()));
        }
    }

    /**
     * The number, or -1 when the text is not an integer.
     */
    private int parseInt(String text) {
        // The -1 sentinel works because every caller rejects values of zero or below.
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
