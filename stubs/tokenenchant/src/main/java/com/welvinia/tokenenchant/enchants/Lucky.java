// Stands in for TokenEnchant's Lucky enchant: tokens for each block broken, through TELuckyEvent when present.
package com.welvinia.tokenenchant.enchants;

import com.welvinia.tokenenchant.api.EnchantHandler;
import com.welvinia.tokenenchant.api.TokenEnchantAPI;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.block.BlockBreakEvent;

public class Lucky extends EnchantHandler {

    public Lucky(TokenEnchantAPI plugin) {
        super(plugin);
    }

    public String getName() {
        return "Lucky";
    }

    @EventHandler(ignoreCancelled = true)
    public void onBlockBreak(BlockBreakEvent event) {
        Player player = event.getPlayer();
        if (TokenEnchantAPI.getLevel(player.getItemInHand(), Lucky.class) == 0) {
            return;
        }
        int tokens = plugin.getConfig().getInt("Lucky.tokens");
        int multiplier = 1;
        try {
            // The event class ships with the pickaxelevels part; without it the tokens are plain.
            Class<?> type = Class.forName("me.elnelix.pickaxelevels.events.TELuckyEvent", true, plugin.getClass().getClassLoader());
            Event lucky = (Event) type.getConstructor(Player.class, int.class).newInstance(player, tokens);
            Bukkit.getPluginManager().callEvent(lucky);
            if (((Cancellable) lucky).isCancelled()) {
                return;
            }
            tokens = (Integer) type.getMethod("getTokens").invoke(lucky);
            multiplier = (Integer) type.getMethod("getMultiplier").invoke(lucky);
        } catch (ReflectiveOperationException absent) {
        }
        plugin.addTokens(player, tokens * multiplier);
    }
}
