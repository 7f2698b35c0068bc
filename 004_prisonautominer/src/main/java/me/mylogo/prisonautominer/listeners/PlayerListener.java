/*
 * Handles three player events to manage a player's active miner and to redeem time vouchers. On
 * quit, the player's active miner is despawned. On teleport, the miner is despawned if the
 * destination is too far from it. Right-clicking a prismarine shard that carries a time_voucher
 * long tag adds that amount to the player's miner time, uses up one shard from the hand and sends
 * the configured message.
 */
package me.mylogo.prisonautominer.listeners;

import me.mylogo.prisonautominer.PrisonAutoMiner;
import me.mylogo.prisonautominer.items.NBTItem;
import me.mylogo.prisonautominer.miner.ActiveMiner;
import me.mylogo.prisonautominer.miner.MinerInfo;
import me.mylogo.prisonautominer.user.UserInfo;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.ItemStack;

public class PlayerListener implements Listener {

    private PrisonAutoMiner plugin;

    public PlayerListener(PrisonAutoMiner plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent e) {
        Player p = e.getPlayer();
        // A null result means the player has no active miner, and nothing is done.
        ActiveMiner miner = plugin.getMinerManager().getActiveMinerOf(p.getUniqueId());
        if (miner != null) miner.despawn();
    }

    /**
     * MONITOR priority with ignoreCancelled means this runs after the other handlers and only when
     * the teleport goes ahead. A cancelled teleport therefore never despawns the miner.
     */
    @EventHandler(ignoreCancelled = true, priority = EventPriority.MONITOR)
    public void onPlayerTeleport(PlayerTeleportEvent e) {
        Player p = e.getPlayer();
        ActiveMiner miner = plugin.getMinerManager().getActiveMinerOf(p.getUniqueId());
        if (miner != null && miner.tooFarWayFromPlayer(e.getTo())) {
            miner.despawn();
            p.sendMessage("§e§lMINER §8» §cYou went too far and your miner has been despawned");
        }
    }

    @EventHandler
    public void onInteract(PlayerInteractEvent e) {
        // Only a right click uses a voucher; left clicks and pressure plates leave it alone.
        if (e.getAction() != Action.RIGHT_CLICK_AIR && e.getAction() != Action.RIGHT_CLICK_BLOCK) return;
        Player p = e.getPlayer();
        ItemStack item = p.getInventory().getItemInHand();
        // Plain shards are ignored here, and so is an empty hand.
        if (item == null || item.getType() != Material.PRISMARINE_SHARD) return;
        NBTItem nbt = new NBTItem(item);
        if (!nbt.hasKey("time_voucher")) return;
        long time = nbt.getLong("time_voucher");
        // The event is cancelled only after the tag is found, so shards without it keep their
        // normal click behaviour.
        e.setCancelled(true);
        UserInfo userInfo = plugin.getUserManager().getInfo(p);
        MinerInfo minerInfo = userInfo.getMinerInfo();
        // The voucher value is added to the stored time. For example, 600 left plus a voucher of
        // 300 gives 900.
        minerInfo.setTimeLeft(minerInfo.getTimeLeft() + time);
        reduceMainHand(p, item);
        // The %time% placeholder in the configured message is replaced with the voucher amount
        // formatted by getTimeFrom.
        p.sendMessage(plugin.getPrisonConfig().getMinerReceivedTime().replace("%time%", plugin.getPrisonConfig().getTimeFrom(time)));
    }

    /**
     * If the stack has one item, the hand is cleared. Otherwise the hand gets a clone with one
     * fewer item, so a stack of 5 becomes 4.
     */
    private void reduceMainHand(Player p, ItemStack item) {
        if (item.getAmount() == 1) p.getInventory().setItemInHand(null);
        else {
            ItemStack cloned = item.clone();
            cloned.setAmount(cloned.getAmount() - 1);
            p.getInventory().setItemInHand(cloned);
        }
    }
}
