package us.telvilio.commissions.keylocker.listeners;

import de.tr7zw.itemnbtapi.NBTItem;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;

/**
 * Keeps a locker in the inventory: an item carrying the Key-Locker compound is never placed.
 */
public class KeyLockerListener implements Listener
{
    @EventHandler
    public void onPlace(BlockPlaceEvent e)
    {
        if(new NBTItem(e.getItemInHand()).hasKey("Key-Locker")) e.setCancelled(true);
    }
}
