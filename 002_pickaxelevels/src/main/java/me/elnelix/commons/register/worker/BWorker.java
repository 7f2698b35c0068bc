// Stands in for BWorker of the maker's unpublished commons library: a listener that a BPlugin registers.
package me.elnelix.commons.register.worker;

import me.elnelix.commons.BPlugin;

import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;

public abstract class BWorker implements Listener {

    protected BPlugin plugin;

    public BPlugin getPlugin() {
        return plugin;
    }

    public abstract void onRegister();

    public abstract void onUnregister();

    public void register(BPlugin plugin) {
        this.plugin = plugin;
        plugin.getServer().getPluginManager().registerEvents(this, plugin);
        onRegister();
    }

    public void unregister() {
        HandlerList.unregisterAll(this);
        onUnregister();
    }
}
