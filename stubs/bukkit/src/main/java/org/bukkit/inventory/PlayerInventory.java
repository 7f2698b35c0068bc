// Stands in for Bukkit's PlayerInventory: 36 slots, 0-8 the hotbar, one of them held.
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;

public interface PlayerInventory extends Inventory {

    HumanEntity getHolder();

    ItemStack getItemInHand();

    void setItemInHand(ItemStack item);

    ItemStack getItemInMainHand();

    void setItemInMainHand(ItemStack item);

    int getHeldItemSlot();

    void setHeldItemSlot(int slot);
}
