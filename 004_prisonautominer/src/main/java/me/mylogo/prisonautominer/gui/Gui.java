/*
 * Base for chest menus that records which menu each player has open and routes clicks by an id
 * stored in each item's NBT. Subclasses assign inv, place items with insert, which tags each one
 * under "gid", and register handlers under the same ids with addConsumer. handleRegularClick reads
 * the tag back and calls the matching handler. The GuiManager map ties a player's UUID to the open
 * Gui: openFor adds the entry, onClose removes it, and switching menus goes through goToGui.
 */
package me.mylogo.prisonautominer.gui;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;

import me.mylogo.prisonautominer.PrisonAutoMiner;
import me.mylogo.prisonautominer.items.ItemBuilder;
import me.mylogo.prisonautominer.items.NBTItem;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;

public class Gui
{
    protected static final String ITEM_ID = "gid";
    protected PrisonAutoMiner plugin;

    protected Inventory inv;

    private Map<String, BiConsumer<InventoryClickEvent, NBTItem>> clickHandler;

    public Gui(PrisonAutoMiner plugin)
    {
        this.plugin = plugin;
        clickHandler = new HashMap<>();
        initInventory();
    }

    /**
     * Runs inside this constructor before a subclass constructor assigns its own fields, so an
     * override cannot read them, and inv is still null here unless an override sets it.
     */
    protected void initInventory() {}

    public void openFor(Player p)
    {
        // If another Gui is already registered for the player, the switch goes through that Gui's
        // goToGui. When the entry is this Gui or there is none, this Gui is registered and its
        // inventory opened directly.
        Gui gui = plugin.getGuiManager().getGui(p.getUniqueId());
        if (gui != null && gui != this) gui.goToGui(this, p);
        else
        {
            plugin.getGuiManager().setGui(p.getUniqueId(), this);
            p.openInventory(inv);
        }
    }

    public void goToGui(Gui gui, Player p)
    {
        // Closing on tick 1 fires the close event, which removes the player's entry. On tick 2 the
        // new Gui is registered, so its openFor finds itself and takes the direct open branch.
        Bukkit.getScheduler().runTaskLater(plugin, p::closeInventory, 1);
        Bukkit.getScheduler().runTaskLater(plugin, () ->
        {
            plugin.getGuiManager().setGui(p.getUniqueId(), gui);
            gui.openFor(p);
        }, 2);
    }

    public void onClick(InventoryClickEvent e)
    {
        handleRegularClick(e);
    }

    protected void addConsumer(String id, BiConsumer<InventoryClickEvent, NBTItem> handler)
    {
        clickHandler.put(id, handler);
    }

    public void insert(int slot, String id, ItemStack item)
    {
        inv.setItem(slot, applyId(item, id).asBukkitCopy());
    }

    protected void addConsumer(String id, Runnable onClick)
    {
        addConsumer(id, (e, n) -> onClick.run());
    }

    protected NBTItem applyId(ItemBuilder builder, String id)
    {
        return applyId(builder.buildCloned(), id);
    }

    protected NBTItem applyId(ItemStack item, String id)
    {
        return applyId(new NBTItem(item), id);
    }

    public void closeInventory(HumanEntity entity)
    {
        Bukkit.getScheduler().runTaskLater(plugin, entity::closeInventory, 1);
    }

    protected NBTItem applyId(NBTItem nbt, String id)
    {
        return nbt.setString(ITEM_ID, id);
    }

    /**
     * Every click is cancelled so no item can be taken or placed. Only items that carry the id tag
     * and whose id has a handler do anything, so untagged filler items and unknown ids are
     * ignored.
     */
    protected void handleRegularClick(InventoryClickEvent e)
    {
        e.setCancelled(true);
        ItemStack current = e.getCurrentItem();
        if (current != null && current.getType() != Material.AIR)
        {
            NBTItem nbt = new NBTItem(current);
            if (nbt.hasKey(ITEM_ID))
            {
                String id = nbt.getString(ITEM_ID);
                BiConsumer<InventoryClickEvent, NBTItem> clicker = clickHandler.get(id);
                if (clicker != null) clicker.accept(e, nbt);
            }
        }
    }

    public void onClose(InventoryCloseEvent e)
    {
        plugin.getGuiManager().removeGuiFrom(e.getPlayer().getUniqueId());
    }

    public void onDrag(InventoryDragEvent e)
    {
        e.setCancelled(true);
    }

    /**
     * The range is half-open: fill(0, 27, x) sets slots 0 through 26.
     */
    protected void fill(int from, int toExclusive, ItemStack item)
    {
        for (int i = from; i < toExclusive; i++)
        {
            inv.setItem(i, item);
        }
    }

    public static ItemStack getSkull(String username)
    {
        ItemStack item = new ItemStack(Material.SKULL_ITEM, 1, (short) 3);
        SkullMeta meta = (SkullMeta) item.getItemMeta();
        meta.setOwner(username);
        item.setItemMeta(meta);
        return item;
    }
}
