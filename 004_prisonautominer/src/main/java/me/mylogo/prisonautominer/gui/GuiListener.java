/*
 * Forwards inventory click, drag and close events to the Gui registered for the player involved
 * and leaves players without one untouched. When this plugin is disabled, it closes every menu it
 * tracks.
 */
package me.mylogo.prisonautominer.gui;

import java.util.HashSet;
import java.util.Objects;

import me.mylogo.prisonautominer.PrisonAutoMiner;

import org.bukkit.Bukkit;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.server.PluginDisableEvent;

public class GuiListener implements Listener
{
    private PrisonAutoMiner plugin;

    public GuiListener(PrisonAutoMiner plugin)
    {
        this.plugin = plugin;
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent e)
    {
        Gui gui = plugin.getGuiManager().getGui(e.getWhoClicked().getUniqueId());
        if (gui != null) gui.onClick(e);
    }

    @EventHandler
    public void onInventoryClose(InventoryCloseEvent e)
    {
        // Looks up by HumanEntity, which resolves to the same UUID key the other handlers use.
        Gui gui = plugin.getGuiManager().getGui(e.getPlayer());
        if (gui != null) gui.onClose(e);
    }

    @EventHandler
    public void onInventoryDrag(InventoryDragEvent e)
    {
        Gui gui = plugin.getGuiManager().getGui(e.getWhoClicked().getUniqueId());
        if (gui != null) gui.onDrag(e);
    }

    @EventHandler
    public void onPluginDisable(PluginDisableEvent e)
    {
        // The UUIDs are copied first because each closeInventory fires a close event whose handler
        // removes that entry from the live map while the stream runs. Players who are no longer
        // online resolve to null and are skipped.
        if (e.getPlugin() == plugin) new HashSet<>(plugin.getGuiManager().getGuis().keySet())
                .stream()
                .map(Bukkit::getPlayer)
                .filter(Objects::nonNull)
                .forEach(HumanEntity::closeInventory);
    }
}
