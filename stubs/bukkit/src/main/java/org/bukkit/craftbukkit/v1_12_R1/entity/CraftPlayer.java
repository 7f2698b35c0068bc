// Stands in for CraftBukkit's player: online through join, or a body that is not online (Citizens' NPCs).
package org.bukkit.craftbukkit.v1_12_R1.entity;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.craftbukkit.v1_12_R1.inventory.CraftInventory;
import org.bukkit.craftbukkit.v1_12_R1.inventory.CraftInventoryPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.event.player.PlayerTeleportEvent.TeleportCause;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class CraftPlayer implements Player {

    private final String name;
    private final UUID uuid;
    private Location location;
    private GameMode gameMode = GameMode.SURVIVAL;
    private boolean op;
    private final CraftInventoryPlayer inventory = new CraftInventoryPlayer(this);
    private ItemStack cursor;
    private InventoryView view;
    private final List<String> messages = new CopyOnWriteArrayList<>();
    private String actionBar;

    public CraftPlayer(String name, UUID uuid, Location location) {
        this.name = name;
        this.uuid = uuid;
        this.location = location.clone();
    }

    public String getName() {
        return name;
    }

    public UUID getUniqueId() {
        return uuid;
    }

    public boolean isOnline() {
        return Bukkit.getServer().getPlayer(name) == this;
    }

    public Location getLocation() {
        return location.clone();
    }

    public World getWorld() {
        return location.getWorld();
    }

    public boolean teleport(Location to) {
        return teleport(to, TeleportCause.PLUGIN);
    }

    // Only an online player's move fires PlayerTeleportEvent; a cancelled one stays.
    public boolean teleport(Location to, TeleportCause cause) {
        if (isOnline()) {
            PlayerTeleportEvent event = new PlayerTeleportEvent(this, getLocation(), to.clone(), cause);
            Bukkit.getPluginManager().callEvent(event);
            if (event.isCancelled()) {
                return false;
            }
        }
        location = to.clone();
        return true;
    }

    // Kept without colours and printed as "[Name] text".
    public void sendMessage(String message) {
        String text = ChatColor.stripColor(message);
        messages.add(text);
        ((CraftServer) Bukkit.getServer()).print("[" + name + "] " + text);
    }

    public List<String> getMessages() {
        return messages;
    }

    public String getActionBar() {
        return actionBar;
    }

    public Spigot spigot() {
        return (position, components) -> {
            String text = ChatColor.stripColor(BaseComponent.toLegacyText(components));
            if (position == ChatMessageType.ACTION_BAR) {
                actionBar = text;
            } else {
                sendMessage(text);
            }
        };
    }

    public boolean hasPermission(String permission) {
        // Any permission is granted exactly when op; Bukkit also checks attachments and each
        // permission's default, so a default-true node is granted to non-ops there.
        return op;
    }

    public boolean isOp() {
        return op;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    public boolean performCommand(String command) {
        return Bukkit.dispatchCommand(this, command);
    }

    /**
     * Empty here; on a server it resends the inventory to the client.
     */
    public void updateInventory() {
    }

    public GameMode getGameMode() {
        return gameMode;
    }

    public void setGameMode(GameMode mode) {
        gameMode = mode;
    }

    public CraftInventoryPlayer getInventory() {
        return inventory;
    }

    public ItemStack getItemInHand() {
        return inventory.getItemInMainHand();
    }

    public void setItemInHand(ItemStack item) {
        inventory.setItemInMainHand(item);
    }

    public ItemStack getItemOnCursor() {
        return CraftInventory.orAir(cursor);
    }

    public void setItemOnCursor(ItemStack item) {
        cursor = item == null || item.getType() == Material.AIR ? null : item;
    }

    // An open view is closed first (InventoryCloseEvent), as on a server.
    public InventoryView openInventory(Inventory top) {
        closeInventory();
        view = new InventoryView(this, top);
        return view;
    }

    // The open view, or the player's own inventory when none is open.
    public InventoryView getOpenInventory() {
        // With none open, Bukkit gives the crafting view, whose top is the 2x2 crafting grid; here
        // the top is the player's own inventory.
        return view != null ? view : new InventoryView(this, inventory);
    }

    public void closeInventory() {
        InventoryView closed = view;
        view = null;
        if (closed != null) {
            Bukkit.getPluginManager().callEvent(new InventoryCloseEvent(closed));
        }
    }
}
