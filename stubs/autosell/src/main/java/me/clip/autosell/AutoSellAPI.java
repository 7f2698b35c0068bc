// Stands in for the AutoSell plugin and its API: one shop from config.yml that pays for broken blocks through Vault, no multipliers.
package me.clip.autosell;

import java.util.LinkedHashMap;
import java.util.Map;

import me.clip.autosell.events.AutoSellEvent;
import me.clip.autosell.hooks.VaultEco;
import me.clip.autosell.multipliers.Multiplier;
import me.clip.autosell.objects.Shop;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class AutoSellAPI extends JavaPlugin implements Listener {

    private static Shop shop;

    /**
     * The player is ignored, so everyone gets the one shop read from config.yml, and it is null
     * until onEnable has run; AutoSell itself picks a shop for each player.
     */
    public static Shop getCurrentShop(Player player) {
        return shop;
    }

    public static boolean hasMultiplier(Player player) {
        return false;
    }

    public static Multiplier getMultiplier(Player player) {
        return null;
    }

    // config.yml: prices: {<material>[:<data>]: <price>}
    @Override
    public void onEnable() {
        saveDefaultConfig();
        Map<ItemStack, Double> prices = new LinkedHashMap<>();
        ConfigurationSection section = getConfig().getConfigurationSection("prices");
        for (String key : section.getKeys(false)) {
            String[] parts = key.split(":");
            prices.put(new ItemStack(Material.matchMaterial(parts[0]), 1, parts.length > 1 ? Short.parseShort(parts[1]) : 0),
                    section.getDouble(key));
        }
        shop = new Shop(prices);
        getServer().getPluginManager().registerEvents(this, this);
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onBlockBreak(BlockBreakEvent event) {
        Block block = event.getBlock();
        for (Map.Entry<ItemStack, Double> price : shop.getPrices().entrySet()) {
            if (price.getKey().getType() == block.getType() && price.getKey().getDurability() == block.getData()) {
                VaultEco.payMoney(price.getValue(), event.getPlayer());
                getServer().getPluginManager().callEvent(new AutoSellEvent(event.getPlayer(), price.getValue()));
                return;
            }
        }
    }
}
