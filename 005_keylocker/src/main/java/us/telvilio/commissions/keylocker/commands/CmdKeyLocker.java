/*
 * Handles the keylocker command, which gives a player a locker item defined under the Key-Lockers
 * config section or prints usage lines. A locker is built from the config's Item section with
 * %owner% set to the receiver's name. Its lore placeholders are filled in with empty counts, and
 * it is tagged with an NBT compound holding a zero count for each configured key. The listeners
 * later read and update these tags. Permission is checked before arguments, and every path returns
 * true, so Bukkit never prints the command's own usage.
 */
package us.telvilio.commissions.keylocker.commands;

import de.tr7zw.itemnbtapi.NBTCompound;
import de.tr7zw.itemnbtapi.NBTItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import us.telvilio.commissions.keylocker.KeyLocker;
import us.telvilio.commissions.keylocker.lang.Lang;
import us.telvilio.commissions.keylocker.util.ItemUtil;
import us.telvilio.commissions.keylocker.util.Util;

public class CmdKeyLocker implements CommandExecutor
{
    private KeyLocker plugin = KeyLocker.getInstance();

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args)
    {
        // Subcommand form is "give <player> <locker> [amount]". A missing argument is reported in
        // that order: player first, then locker.
        if(args.length > 0 && args[0].equalsIgnoreCase("give"))
        {
            if(!sender.hasPermission("keylockers.give"))
            {
                sender.sendMessage(Lang.ERR_MISSINGPERM.toString());
                return true;
            }

            if(args.length < 2)
            {
                sender.sendMessage(Lang.ERR_SPECIFYPLAYER.toString());
                return true;
            }

            if(args.length < 3)
            {
                sender.sendMessage(Lang.ERR_SPECIFYLOCKER.toString());
                return true;
            }

            Player player = Bukkit.getPlayer(args[1]);
            String lockerName = args[2];
            int amount;

            // A non-numeric amount such as "abc" makes parseInt throw NumberFormatException, a
            // subclass of IllegalArgumentException, so the amount quietly becomes 1.
            if(args.length >= 4)
            {
                try { amount = Integer.parseInt(args[3]); }
                catch(IllegalArgumentException ignored) { amount = 1; }
            }

            else amount = 1;

            if(player == null)
            {
                sender.sendMessage(Lang.ERR_PLAYEROFFLINE.toString());
                return true;
            }

            // The locker name matches case-insensitively, but the config's own spelling is used
            // afterwards for paths, tags and the message.
            for(String locker : plugin.getConfig().getConfigurationSection("Key-Lockers").getKeys(false))
            {
                if(!locker.equalsIgnoreCase(lockerName))
                    continue;

                HashMap<String, String> replacements = new HashMap<>();
                replacements.put("%owner%", player.getName());

                ItemStack lockerItem = ItemUtil.getItemFromConfigSection(plugin.getConfig()
                        .getConfigurationSection("Key-Lockers." + locker + ".Item"), replacements);

                ItemMeta lockerMeta = lockerItem.getItemMeta();
                List<String> lockerLore = new ArrayList<>();

                // For each lore line, every key's placeholders are replaced. For key "vote" with
                // max 10, "%amount-vote%/%max-vote%" becomes "0/10", since a new locker is empty.
                for(String line : lockerMeta.getLore())
                {
                    for(String key : plugin.getConfig().getConfigurationSection("Key-Lockers." +
                            locker + ".Keys").getKeys(false))
                    {
                        line = Util.colorize(line.replace("%name%", key)
                                .replace("%amount-" + key + "%", Integer.toString(0))
                                .replace("%max-" + key + "%", Integer.toString(plugin.getConfig()
                                        .getInt("Key-Lockers." + locker + ".Keys." + key))));
                    }

                    lockerLore.add(line);
                }

                lockerMeta.setLore(lockerLore);
                lockerItem.setItemMeta(lockerMeta);
                // The amount is set before tagging, so every locker in this stack carries the same
                // Locker-ID.
                lockerItem.setAmount(amount);

                NBTItem nbtItem = new NBTItem(lockerItem);
                // The Key-Locker compound has one integer per configured key name. The listeners
                // treat it as the stored key count for the crate of that name.
                NBTCompound nbtCompound = nbtItem.addCompound("Key-Locker");

                for(String key : plugin.getConfig().getConfigurationSection("Key-Lockers." + locker + ".Keys").getKeys(false))
                    nbtCompound.setInteger(key, 0);

                nbtItem.setString("Locker-Type", locker);
                nbtItem.setString("Locker-ID", UUID.randomUUID().toString());

                // Lockers that do not fit drop at the player's feet.
                player.getInventory().addItem(nbtItem.getItem()).values()
                        .forEach(rest -> player.getWorld().dropItem(player.getLocation(), rest));
                player.sendMessage(Lang.LOCKER_RECEIVED.toString().replace("%locker%", locker)
                        .replace("%amount%", Integer.toString(amount)));

                return true;
            }

            // Reached only when no configured locker name matched.
            sender.sendMessage(Lang.ERR_UNKNOWNLOCKER.toString().replace("%locker%", lockerName));

            return true;
        }

        else if(!sender.hasPermission("keylockers.usage"))
        {
            sender.sendMessage(Lang.ERR_MISSINGPERM.toString());
            return true;
        }

        for(String message : Lang.CMD_KEYLOCKER_USAGE.toStringList()) sender.sendMessage(message);

        return true;
    }
}
