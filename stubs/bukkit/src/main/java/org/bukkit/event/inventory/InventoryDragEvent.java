// Stands in for Bukkit's InventoryDragEvent (no console verb drags, so the server never fires it).
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.InventoryView;

/**
 * Extends Event directly, unlike Bukkit's InventoryInteractEvent subclass, and holds no dragged
 * slots, new items or cursor.
 */
public class InventoryDragEvent extends Event implements Cancellable {

    private static final HandlerList handlers = new HandlerList();

    private final InventoryView view;
    private boolean cancelled;

    public InventoryDragEvent(InventoryView view) {
        this.view = view;
    }

    public HumanEntity getWhoClicked() {
        return view.getPlayer();
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }

    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
}
