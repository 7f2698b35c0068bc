/*
 * Keeps a player's item at full durability while an unbreakable potion effect applies to it,
 * resetting the damage value whenever the item takes damage or the player breaks a block with it.
 * Both handlers check the effect, canExecute and the location rule keyed by the handler's name
 * before acting. They also share two static fields, hits and toggle, which each handler updates
 * only under a condition on the other.
 */
package com.welvinia.tokenenchant.potions;

import com.welvinia.tokenenchant.api.EnchantInfo;
import com.welvinia.tokenenchant.api.PotionHandler;
import com.welvinia.tokenenchant.api.TokenEnchantAPI;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.player.PlayerItemDamageEvent;
import org.bukkit.inventory.ItemStack;

public class UnbreakablePotion extends PotionHandler {

    /**
     * Static, so shared by every handler instance and every player; hits is only incremented by
     * onBlockBreak, and only while toggle is set.
     */
    public static int hits = 0;
    public static boolean toggle = false;
    
    /**
     * Computed once at class load by xor; getName returns it and both handlers pass it to isValid
     * for the location check.
     */
    private final static String name = xor("");

    // Decodes a string by XOR-ing each char with a repeating 5-value key.
    private static String xor(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key cycles with the index mod 5, so index 7 takes 7 % 5 = 2, the third key.
            switch (i % 5) {
                case 0:
                    key = 59;
                    break;
                case 1:
                    key = 66;
                    break;
                case 2:
                    key = 102;
                    break;
                case 3:
                    key = 100;
                    break;
                default:
                    key = 8;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public UnbreakablePotion(TokenEnchantAPI api) {
        super(api);
        loadConfig();
    }
    
    @Override
    public void loadConfig() {
        super.loadConfig();
    }

    /**
     * Returns true for any input, reporting the command as handled without doing anything.
     */
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        return true;
    }

    public String getName() {
        return name;
    }

    /**
     * MONITOR with ignoreCancelled=false runs after other handlers and also fires for cancelled
     * events.
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled=false)
    public void onItemDamage(PlayerItemDamageEvent ev) {
        final Player player = ev.getPlayer();
        final ItemStack item = ev.getItem();

        final EnchantInfo info = hasPotionEffect(player, item, UnbreakablePotion.class);
        if (info != null && canExecute(info)) {
            if (!isValid(this.getName(), player.getLocation())) return;

            // Bukkit durability counts damage taken, so 0 restores the item to undamaged.
            item.setDurability((short) 0);
            if (UnbreakablePotion.hits != 0) {
                UnbreakablePotion.toggle = !UnbreakablePotion.toggle;
            }
        }
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled=false)
    public void onBlockBreak(BlockBreakEvent ev) {
        final Player player = ev.getPlayer();
        // The block's breaking tool is taken to be the player's held item.
        final ItemStack item = player.getItemInHand();

        final EnchantInfo info = hasPotionEffect(player, item, UnbreakablePotion.class);
        if (info != null && canExecute(info)) {
            if (!isValid(this.getName(), player.getLocation())) return;

            item.setDurability((short) 0);
            if (UnbreakablePotion.toggle) {
                ++UnbreakablePotion.hits;
            }
        }
    }
    
}
