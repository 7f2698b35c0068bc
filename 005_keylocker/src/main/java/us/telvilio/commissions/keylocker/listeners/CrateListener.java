/*
 * When a player right-clicks a quick crate while holding a locker, it spends all keys the locker
 * holds for that crate. It reads the crate at the clicked block from CrazyCrates and looks up the
 * crate's name in the locker's Key-Locker NBT compound. If the count is non-zero, it cancels the
 * click, resets that count to zero and rebuilds the lore from the config template. It then puts
 * the updated item back in the main hand and opens the crate once per stored key.
 */
package us.telvilio.commissions.keylocker.listeners;

import de.tr7zw.itemnbtapi.NBTCompound;
import de.tr7zw.itemnbtapi.NBTItem;

import java.util.ArrayList;
import java.util.List;

import me.badbones69.crazycrates.api.CrazyCrates;
import me.badbones69.crazycrates.api.enums.CrateType;
import me.badbones69.crazycrates.api.enums.KeyType;
import me.badbones69.crazycrates.api.objects.Crate;
import me.badbones69.crazycrates.api.objects.CrateLocation;
import me.badbones69.crazycrates.cratetypes.QuickCrate;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import us.telvilio.commissions.keylocker.KeyLocker;
import us.telvilio.commissions.keylocker.util.Util;

public class CrateListener implements Listener
{
    private KeyLocker plugin = KeyLocker.getInstance();

    /**
     * LOWEST priority makes this run before handlers at higher priorities, so they see the event
     * already cancelled when keys are spent.
     */
    @EventHandler(priority = EventPriority.LOWEST)
    public void onInteract(PlayerInteractEvent e)
    {
        Player player = e.getPlayer();

        // Only right-clicks on a block while holding a real item are handled.
        if(!(e.getAction() == Action.RIGHT_CLICK_BLOCK)
                || player.getInventory().getItemInMainHand() == null
                || player.getInventory().getItemInMainHand().getType() == Material.AIR)
            return;

        ItemStack itemStack = player.getInventory().getItemInMainHand();
        List<String> lockerLore = new ArrayList<>();

        NBTItem nbtItem = new NBTItem(itemStack);

        // Items without the Key-Locker compound are not lockers, so the click is left untouched.
        if (!nbtItem.hasKey("Key-Locker") || nbtItem.getCompound("Key-Locker") == null) return;

        NBTCompound keyLockerCompound = nbtItem.getCompound("Key-Locker");

        String lockerType = nbtItem.getString("Locker-Type");
        Block block = e.getClickedBlock();
        CrateLocation crateLocation = CrazyCrates.getInstance().getCrateLocation(block.getLocation());

        // Only crates of type QUICK_CRATE are opened this way; other crate types proceed as usual.
        if (crateLocation != null && crateLocation.getCrate() != null && crateLocation.getCrate().getCrateType() == CrateType.QUICK_CRATE)
        {
            Crate crate = crateLocation.getCrate();

            // The compound is keyed by crate name. A crate the locker does not track reads as 0.
            int amount = keyLockerCompound.getInteger(crate.getName());

            // With nothing stored, the event is not cancelled, so a normal interaction with the
            // crate still happens.
            if(amount == 0) return;
            else e.setCancelled(true);

            keyLockerCompound.setInteger(crate.getName(), 0);

            // The lore comes from the config template, not the item's current lore. The
            // %amount-<key>% values are read back from the compound, so the just-zeroed crate
            // shows 0.
            for (String line : plugin.getConfig().getStringList("Key-Lockers." + lockerType + ".Item.Lore"))
            {
                for (String key : plugin.getConfig().getConfigurationSection("Key-Lockers."
                        + lockerType + ".Keys").getKeys(false)) {
                    line = Util.colorize(line.replace("%name%", key)
                            .replace("%amount-" + key + "%", Integer.toString(keyLockerCompound.getInteger(key)))
                            .replace("%max-" + key + "%", Integer.toString(plugin.getConfig()
                                    .getInt("Key-Lockers." + lockerType + ".Keys." + key))));
                }

                lockerLore.add(line);
            }

            // getItem returns a copy that includes the updated NBT. That copy is what gets written
            // back, replacing the held item.
            ItemStack newItem = nbtItem.getItem();
            ItemMeta newMeta = newItem.getItemMeta();
            newMeta.setLore(lockerLore);
            newItem.setItemMeta(newMeta);

            player.getInventory().setItemInMainHand(newItem);

            // With 3 stored keys, openBasic runs 3 times at the clicked crate, using the
            // physical-key mode.
            for (int i = 0; i < amount; i++) QuickCrate.openBasic(player,
                    block.getLocation(), crate, KeyType.PHYSICAL_KEY);
        }
    }
}
