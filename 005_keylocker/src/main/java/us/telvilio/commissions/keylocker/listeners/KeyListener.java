/*
 * Steers crate keys a player receives into lockers in their inventory that track that crate. It
 * adds the received amount to each matching locker's stored count up to the configured maximum.
 * Any overflow carries on to the next matching locker. The locker's lore is rebuilt from the
 * config template, and the updated item is written back to the slot it came from. Keys that no
 * locker can hold are handed out by this listener as a physical key item, dropped if the inventory
 * has no empty slot. The event always ends cancelled.
 */
package us.telvilio.commissions.keylocker.listeners;

import de.tr7zw.itemnbtapi.NBTCompound;
import de.tr7zw.itemnbtapi.NBTItem;

import java.util.ArrayList;
import java.util.List;

import me.badbones69.crazycrates.api.objects.Crate;
import me.badbones69.crazycrates.events.KeyReceivedEvent;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import us.telvilio.commissions.keylocker.KeyLocker;
import us.telvilio.commissions.keylocker.util.Util;

public class KeyListener implements Listener
{
    private KeyLocker plugin = KeyLocker.getInstance();

    @EventHandler
    public void onKeyReceived(KeyReceivedEvent e)
    {
        Crate crate = e.getCrate();
        Player player = e.getPlayer();
        int amount = e.getAmount();
        // counter follows the slot index of getContents() and goes up on every path through the
        // loop. This lets setItem(counter, ...) write back into the same slot.
        int counter = 0;

        for (ItemStack itemStack : player.getInventory().getContents())
        {
            if (!(itemStack == null || itemStack.getType() == Material.AIR))
            {
                NBTItem nbtItem = new NBTItem(itemStack);

                // Items that are not lockers, and lockers whose compound lacks this crate's name,
                // are skipped.
                if (!nbtItem.hasKey("Key-Locker") || nbtItem.getCompound("Key-Locker") == null) {
                    counter++;
                    continue;
                }

                NBTCompound keyLockerCompound = nbtItem.getCompound("Key-Locker");
                String lockerType = nbtItem.getString("Locker-Type");

                if (!keyLockerCompound.hasKey(crate.getName())) {
                    counter++;
                    continue;
                }

                List<String> lockerLore = new ArrayList<>();
                int storedKeys = keyLockerCompound.getInteger(crate.getName());
                storedKeys += amount;
                // The event amount is set to 0 on the assumption that everything fits. It is
                // raised again below if the maximum is exceeded.
                e.setAmount(0);

                // Worked example: max 10, stored 8, received 5 gives 13, so 3 remain as extra. The
                // locker is capped at 10, and the loop goes on to offer those 3 to the next
                // matching locker.
                if (storedKeys > plugin.getConfig().getInt("Key-Lockers."
                        + lockerType + ".Keys." + crate.getName())) {
                    int extra = storedKeys - plugin.getConfig()
                            .getInt("Key-Lockers." + lockerType + ".Keys." + crate.getName());

                    e.setAmount(extra);
                    amount = extra;
                    storedKeys = plugin.getConfig().getInt("Key-Lockers." +
                            lockerType + ".Keys." + crate.getName());
                }

                keyLockerCompound.setInteger(crate.getName(), storedKeys);

                // The lore is rebuilt from the config template, with each key's current count and
                // maximum as in the command's initial lore.
                for (String line : plugin.getConfig().getStringList("Key-Lockers." + lockerType + ".Item.Lore")) {
                    for (String key : plugin.getConfig().getConfigurationSection("Key-Lockers."
                            + lockerType + ".Keys").getKeys(false)) {
                        line = Util.colorize(line.replace("%name%", key)
                                .replace("%amount-" + key + "%", Integer.toString(keyLockerCompound.getInteger(key)))
                                .replace("%max-" + key + "%", Integer.toString(plugin.getConfig()
                                        .getInt("Key-Lockers." + lockerType + ".Keys." + key))));
                    }

                    lockerLore.add(line);
                }

                ItemStack newItem = nbtItem.getItem();
                ItemMeta newMeta = newItem.getItemMeta();
                newMeta.setLore(lockerLore);
                newItem.setItemMeta(newMeta);

                // The NBT change only takes effect by replacing the slot's item with this updated
                // copy.
                player.getInventory().setItem(counter, newItem);

                // Once every received key is stored, the event is cancelled and scanning stops.
                // Nothing is given out.
                if (e.getAmount() <= 0) {
                    e.setCancelled(true);
                    break;
                }

                counter++;
            }

            else counter++;
        }

        // Reached uncancelled only when keys are left over, either because no locker matched or
        // because all were full. Those keys are given as an item, and the event is then cancelled
        // in place of CrazyCrates' own delivery.
        if (!e.isCancelled())
        {
            if (e.getAmount() > 0)
            {
                if (player.getInventory().firstEmpty() == -1)
                    player.getWorld().dropItem(player.getLocation(), crate.getKey(e.getAmount()));
                else player.getInventory().addItem(crate.getKey(e.getAmount()));
            }

            e.setCancelled(true);
        }
    }
}
