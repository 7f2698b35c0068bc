// Stands in for Bukkit's InventoryView: a top inventory over the player's own; raw slots count the top first.
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;

public class InventoryView {

    private final HumanEntity player;
    private final Inventory top;

    // With the player's own inventory as top, the view has no top slots (no inventory open).
    public InventoryView(HumanEntity player, Inventory top) {
        this.player = player;
        this.top = top;
    }

    public HumanEntity getPlayer() {
        return player;
    }

    public Inventory getTopInventory() {
        return top;
    }

    public Inventory getBottomInventory() {
        return player.getInventory();
    }

    public String getTitle() {
        return top.getTitle();
    }

    public int countSlots() {
        return topSize() + getBottomInventory().getSize();
    }

    // The inventory that holds a raw slot, null outside the view.
    public Inventory getInventory(int rawSlot) {
        return rawSlot < 0 || rawSlot >= countSlots() ? null : rawSlot < topSize() ? top : getBottomInventory();
    }

    public int convertSlot(int rawSlot) {
        return rawSlot < topSize() ? rawSlot : rawSlot - topSize();
    }

    private int topSize() {
        return top == getBottomInventory() ? 0 : top.getSize();
    }
}
