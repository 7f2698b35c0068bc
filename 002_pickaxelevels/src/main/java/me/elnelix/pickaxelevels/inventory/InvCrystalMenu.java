/*
 * Builds a chest menu from the configured crystal item sections, showing each configured crystal
 * slot of one pickaxe as filled, unlocked or locked, and then fills the empty positions. Each item
 * is tagged in NBT with its menu type and, for slot items, its pickaxe slot number, so that clicks
 * can be mapped back. When the cursor holds an identified crystal, clicking the add item schedules
 * addCrystal. Clicking a crystal item schedules removeCrystal. Either change then puts the
 * returned pickaxe in the player's hand and opens a new menu around it, and the updating flag
 * blocks any further change in this menu.
 */
package me.elnelix.pickaxelevels.inventory;

import me.elnelix.commons.inventory.BInventory;
import me.elnelix.commons.itemstack.ItemStackBuilder;
import me.elnelix.commons.itemstack.ItemStacks;
import me.elnelix.commons.itemstack.nbt.NBTItemStack;
import me.elnelix.commons.resource.ResourceSection;
import me.elnelix.commons.util.Messages;
import me.elnelix.commons.util.Players;
import me.elnelix.pickaxelevels.crystal.Crystal;
import me.elnelix.pickaxelevels.crystal.CrystalItemType;
import me.elnelix.pickaxelevels.resource.yml.Config;
import me.elnelix.pickaxelevels.resource.yml.Locale;
import me.elnelix.pickaxelevels.worker.WorkerCrystal;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InvCrystalMenu implements BInventory {

   /**
    * NBT keys written onto the menu items here and read back in onClick to tell what a clicked
    * item stands for.
    */
   private final String KEY_ITEM_TYPE = "pl_item_type";
   private final String KEY_SLOT_NUMBER = "pl_slot_number";

   private final Inventory inventory;
   private final ItemStack pickaxe;
   /**
    * Set once a click has scheduled a change. That change rebuilds the menu around the new pickaxe,
    * so this menu takes no further change, which would work on the old pickaxe.
    */
   private boolean updating;

   /**
    * Each key of the items section becomes one item, except "fill", which is also a child of that
    * section and is applied last, to empty positions only.
    */
   public InvCrystalMenu(ItemStack pickaxe) {
      this.pickaxe = pickaxe;
      inventory = Bukkit.createInventory(this,
         Config.CRYSTALS_INVENTORY_SIZE.getAsInt(),
         Messages.colour(Config.CRYSTALS_INVENTORY_TITLE.getAsString())
      );

      ResourceSection section = Config.CRYSTALS_INVENTORY_ITEMS.getAsResourceSection();

      for (String key : section.getKeys()) {
         if (key.equals("fill")) {
            continue;
         }

         ResourceSection itemSection = section.getSection(key);
         // A missing type is read as an empty string. A null type leaves the item without a type
         // tag, so the add-crystal check ignores it.
         CrystalItemType type = CrystalItemType.from(itemSection.getString("type", ""));
         ItemStackBuilder builder = null;

         // Slot items show the pickaxe's current state: an installed crystal first, then an
         // unlocked empty slot, otherwise a locked slot.
         if (type != null && type == CrystalItemType.CRYSTAL_SLOT) {
            int slot = itemSection.getInt("slot-number");

            if (WorkerCrystal.get().hasCrystal(pickaxe, slot)) {
               builder = WorkerCrystal.get().getCrystalMenuItem(pickaxe, slot);
            } else if (WorkerCrystal.get().isUnlocked(pickaxe, slot)) {
               builder = WorkerCrystal.get().getUnlockedItem(slot);
            } else {
               builder = WorkerCrystal.get().getLockedItem(slot);
            }

            // Stores the pickaxe slot so that a removal click can tell which crystal to take off.
            builder.withNBTInteger(KEY_SLOT_NUMBER, slot);
         }

         // Every item that is not a slot item is built from its own section data.
         if (builder == null) {
            // Attempt to get our built item stack from section data.
            builder = ItemStacks.toItemStackBuilder(itemSection);
         }

         // A section that yields no item is skipped and leaves its position empty for the fill
         // item.
         if (builder == null) {
            continue;
         }

         if (type != null) {
            builder.withNBTString(KEY_ITEM_TYPE, type.name());
         }

         // "slot" is the position in the menu, distinct from "slot-number", which is the crystal
         // slot on the pickaxe.
         inventory.setItem(itemSection.getInt("slot"), builder.build());
      }

      ItemStackBuilder fill = ItemStacks.toItemStackBuilder(Config.CRYSTALS_INVENTORY_ITEMS_FILL.getAsResourceSection());

      // The fill runs after all configured items are placed, so it covers only the positions still
      // empty. It is skipped when it is missing or set to air.
      if (fill != null && fill.getMaterial() != Material.AIR) {
         ItemStack[] contents = inventory.getContents();

         for (int i = 0; i < contents.length; i++) {
            if (inventory.getItem(i) == null) {
               inventory.setItem(i, fill.build());
            }
         }
      }
   }

   @Override
   public Inventory getInventory() {
      return this.inventory;
   }

   @Override
   public void onClick(InventoryClickEvent event, Player clicker, ItemStack stack) {
      // Clicks outside any inventory are cancelled.
      if (event.getClickedInventory() == null) {
         event.setCancelled(true);
         return;
      }

      // The menu belongs to one exact pickaxe item. If the held item no longer equals it, the
      // click is refused and the menu is closed on the next tick instead of inside the click
      // handler.
      if (!clicker.getItemInHand().equals(pickaxe)) {
         event.setCancelled(true);
         Bukkit.getScheduler().runTask(WorkerCrystal.get().getPlugin(), clicker::closeInventory);
         return;
      }

      // Every click is cancelled by default, and only the case below re-enables it.
      event.setCancelled(true);

      // This lets the player lift an identified crystal, or click an empty spot, in their own
      // inventory. The crystal on the cursor is what the add branch then reads.
      if (event.getClickedInventory().equals(clicker.getInventory()) && (stack.getType() == Material.AIR || WorkerCrystal.get().isIdentifiedCrystal(stack))) {
         /*
          * If the clicked inventory is the player's inventory and the clicked
          * item is empty or an identified crystal, allow the event so the
          * item can be picked up.
          */
         event.setCancelled(false);
      }

      ItemStack cursor = event.getCursor();

      // Once a change is pending, clicks in the menu do nothing until the new menu replaces this
      // one.
      if (event.getClickedInventory().equals(inventory) && !updating) {
         NBTItemStack nbtStack = ItemStacks.toNBTItemStack(event.getCurrentItem());

         if (WorkerCrystal.get().isIdentifiedCrystal(cursor)) {
            /*
             * Player is trying to add a crystal to the pickaxe.
             */
            if (!nbtStack.hasKey(KEY_ITEM_TYPE)) {
               return;
            }

            CrystalItemType type = CrystalItemType.from(nbtStack.getString(KEY_ITEM_TYPE));

            if (type != CrystalItemType.ADD_CRYSTAL) {
               // Player is clicking an item other than the add crystal item
               return;
            }

            // A return of -1 means the pickaxe has no free slot.
            int availableSlot = WorkerCrystal.get().getNextAvailableSlot(pickaxe);

            if (availableSlot == -1) {
               Players.sendMessage(clicker, Locale.CRYSTALS_NONE_AVAILABLE.getMessage());
               return;
            }

            Crystal crystal = WorkerCrystal.get().getCrystal(cursor);

            // When multiple crystals are disabled, a second crystal of a type already on the
            // pickaxe is refused.
            if (!Config.CRYSTALS_MULTI_ENABLED.getAsBoolean() && WorkerCrystal.get().hasCrystalType(pickaxe, crystal.getType())) {
               Players.sendMessage(clicker, Locale.CRYSTALS_NOT_ALLOWED_MULTI.getMessage("{type}", crystal.getType().getName()));
               return;
            }

            // The cursor is cleared at once so the crystal is taken from the player now. The
            // Crystal read above is what gets applied on the next tick.
            clicker.setItemOnCursor(null);
            updating = true;
            // addCrystal returns the pickaxe item that updateInventory puts in the hand, and the
            // new menu is built around it.
            Bukkit.getScheduler().runTask(WorkerCrystal.get().getPlugin(), () -> {
               ItemStack pick = WorkerCrystal.get().addCrystal(this.pickaxe, availableSlot, crystal);
               this.updateInventory(clicker, pick);
            });
            return;
         }

         // Removal is triggered by a menu item that carries the identified-crystal key. Its slot
         // comes from KEY_SLOT_NUMBER, written in the constructor.
         if (nbtStack.hasKey(WorkerCrystal.KEY_CRYSTAL_IDENTIFIED)) {
            /*
             * Player is trying to remove a crystal from the pickaxe.
             */

            int slot = nbtStack.getInteger(KEY_SLOT_NUMBER);
            // Read before removal so that the crystal can still be returned to the player
            // afterwards.
            Crystal crystal = WorkerCrystal.get().getCrystal(pickaxe, slot);

            updating = true;
            Bukkit.getScheduler().runTask(WorkerCrystal.get().getPlugin(), () -> {
               ItemStack pick = WorkerCrystal.get().removeCrystal(this.pickaxe, slot);

               // A crystal that does not fit drops at the player's feet.
               clicker.getInventory().addItem(WorkerCrystal.get().getIdentifiedCrystalItem(crystal).build()).values()
                  .forEach(rest -> clicker.getWorld().dropItem(clicker.getLocation(), rest));
               this.updateInventory(clicker, pick);
            });
         }
      }
   }

   /**
    * The hand is set before the new menu opens, because that menu's click check compares the held
    * item with the pickaxe it was built for.
    */
   private void updateInventory(Player clicker, ItemStack pickaxe) {
      clicker.setItemInHand(pickaxe);
      clicker.openInventory(new InvCrystalMenu(pickaxe).getInventory());
   }
}
