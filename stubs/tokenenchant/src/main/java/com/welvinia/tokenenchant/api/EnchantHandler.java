// Stands in for TokenEnchant's EnchantHandler: the base of every enchant, a listener built with the API.
package com.welvinia.tokenenchant.api;

import org.bukkit.Location;
import org.bukkit.event.Listener;

public abstract class EnchantHandler implements Listener {

    protected TokenEnchantAPI plugin;

    public EnchantHandler(TokenEnchantAPI plugin) {
        this.plugin = plugin;
    }

    public void loadConfig() {
    }

    public abstract String getName();

    public boolean canExecute(EnchantInfo info) {
        return true;
    }

    public boolean isValid(String name, Location location) {
        return true;
    }
}
