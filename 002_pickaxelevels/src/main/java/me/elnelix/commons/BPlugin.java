// Stands in for BPlugin of the maker's unpublished commons library: console, workers, menu clicks.
package me.elnelix.commons;

import com.google.common.collect.Lists;

import java.util.List;

import me.elnelix.commons.inventory.BInventory;
import me.elnelix.commons.register.worker.BWorker;
import me.elnelix.commons.util.Messages;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * This plugin base is also its own listener. A subclass that overrides onEnable must call it, or
 * the click handler below is never registered.
 */
public abstract class BPlugin extends JavaPlugin implements Listener {

    private final Console console = new Console();
    /**
     * Workers registered through registerWorkers are kept here so that unregisterWorkers can
     * detach each one from the event system.
     */
    private final List<BWorker> workers = Lists.newArrayList();

    @Override
    public void onEnable() {
        getServer().getPluginManager().registerEvents(this, this);
    }

    public Console getConsole() {
        return console;
    }

    public void registerWorkers(BWorker... list) {
        for (BWorker worker : list) {
            worker.register(this);
            workers.add(worker);
        }
    }

    public void unregisterWorkers() {
        workers.forEach(BWorker::unregister);
        // The list is cleared so a following registerWorkers call, as on reload, starts from an
        // empty list and no worker is unregistered twice.
        workers.clear();
    }

    /**
     * Hands a click in a view whose top inventory belongs to a BInventory on to that holder.
     */
    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        if (event.getInventory().getHolder() instanceof BInventory) {
            // getCurrentItem can be null; an AIR stack is passed instead, so onClick never
            // receives null.
            ItemStack current = event.getCurrentItem();
            ((BInventory) event.getInventory().getHolder()).onClick(event, (Player) event.getWhoClicked(),
                    current == null ? new ItemStack(Material.AIR) : current);
        }
    }

    public class Console {

        public void info(String format, Object... args) {
            print("&7", format, args);
        }

        public void warn(String format, Object... args) {
            print("&e", format, args);
        }

        private void print(String colour, String format, Object... args) {
            // The message is formatted first, then the plugin name and colour code are prefixed
            // and '&' codes are translated. So info("Loaded %d", 3) becomes "[PickaxeLevels]
            // &7Loaded 3" before colouring, and '&' codes inside the arguments are translated too.
            Bukkit.getConsoleSender().sendMessage(Messages.colour("[" + getName() + "] " + colour + String.format(format, args)));
        }
    }
}
