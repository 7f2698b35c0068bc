// Stands in for BInventory of the maker's unpublished commons library: a menu that BPlugin hands clicks on to.
package me.elnelix.commons.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

public interface BInventory extends InventoryHolder {

    void onClick(InventoryClickEvent event, Player clicker, ItemStack stack);
}
