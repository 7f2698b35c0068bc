// Stands in for TokenEnchant's PotionHandler: an enchant whose level is read from an item's tags.
package com.welvinia.tokenenchant.api;

import com.welvinia.tokenenchant.c.m;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public abstract class PotionHandler extends EnchantHandler {

    public PotionHandler(TokenEnchantAPI plugin) {
        super(plugin);
    }

    public EnchantInfo hasPotionEffect(Player player, ItemStack item, Class<?> type) {
        int level = TokenEnchantAPI.getLevel(item, type);
        if (level > 0) {
            for (EnchantHandler handler : m.c()) {
                if (handler.getClass() == type) {
                    return new EnchantInfo(handler.getName(), level);
                }
            }
        }
        return null;
    }

    public EnchantInfo hasPotionEffect(Player player, Class<?> type) {
        return hasPotionEffect(player, player.getItemInHand(), type);
    }

    EnchantInfo hasPotionEffect(Player player, ItemStack item) {
        return hasPotionEffect(player, item, getClass());
    }
}
