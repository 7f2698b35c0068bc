// Stands in for the game client: the console verbs by which players join, act in the world and click inventories.
package org.bukkit.craftbukkit.v1_12_R1;

import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.v1_12_R1.block.CraftBlock;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_12_R1.inventory.CraftInventoryPlayer;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemDamageEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerTeleportEvent.TeleportCause;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public final class Verbs {

    private static final List<String> VERBS = List.of("join", "quit", "op", "deop", "gamemode", "give", "hold", "tp",
            "setblock", "fill", "block", "break", "place", "use", "click", "close", "inv");

    private Verbs() {
    }

    // False when args[0] is none of these verbs.
    public static boolean run(CraftServer server, CommandSender sender, String[] args) {
        String verb = args[0].toLowerCase(Locale.ROOT);
        if (!VERBS.contains(verb)) {
            return false;
        }
        try {
            run(server, verb, args);
        } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
            server.print("Bad arguments for " + verb + " (see README): " + e.getMessage());
        }
        return true;
    }

    private static void run(CraftServer server, String verb, String[] args) {
        CraftWorld world = server.getWorld();
        if (verb.equals("setblock") || verb.equals("fill")) {
            int to = verb.equals("fill") ? 3 : 0;
            ItemStack spec = stack(args[4 + to], 1);
            if (!spec.getType().isBlock()) {
                throw new IllegalArgumentException(spec.getType() + " is not a block");
            }
            int count = 0;
            for (int x = Math.min(i(args[1]), i(args[1 + to])); x <= Math.max(i(args[1]), i(args[1 + to])); x++) {
                for (int y = Math.min(i(args[2]), i(args[2 + to])); y <= Math.max(i(args[2]), i(args[2 + to])); y++) {
                    for (int z = Math.min(i(args[3]), i(args[3 + to])); z <= Math.max(i(args[3]), i(args[3 + to])); z++) {
                        set(world.getBlockAt(x, y, z), spec);
                        count++;
                    }
                }
            }
            server.print("Set " + count + " block(s) to " + spec.getType());
            return;
        }
        if (verb.equals("block")) {
            CraftBlock block = world.getBlockAt(i(args[1]), i(args[2]), i(args[3]));
            server.print(block.getType() + (block.getData() != 0 ? ":" + block.getData() : "") + " at " + at(block.getLocation()));
            return;
        }
        String name = args[verb.equals("gamemode") ? 2 : 1];
        CraftPlayer player = server.getPlayer(name);
        if (verb.equals("join") && player == null) {
            player = new CraftPlayer(name, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)),
                    new Location(world, 0.5, 65, 0.5));
            server.addPlayer(player);
            server.print(call(server, new PlayerJoinEvent(player, name + " joined the game")).getJoinMessage());
            return;
        }
        if (player == null || verb.equals("join")) {
            server.print(name + (player == null ? " is not online" : " is already online"));
            return;
        }
        name = player.getName();
        CraftInventoryPlayer inventory = player.getInventory();
        ItemStack hand = inventory.getItemInMainHand();
        CraftBlock block = verb.equals("break") || verb.equals("place") || verb.equals("use") && args.length > 2
                ? world.getBlockAt(i(args[2]), i(args[3]), i(args[4])) : null;
        switch (verb) {
            case "quit" -> {
                player.closeInventory();
                PlayerQuitEvent event = call(server, new PlayerQuitEvent(player, name + " left the game"));
                server.removePlayer(player);
                server.print(event.getQuitMessage());
            }
            case "op", "deop" -> {
                player.setOp(verb.equals("op"));
                server.print(name + (player.isOp() ? " is" : " is no longer") + " a server operator");
            }
            case "gamemode" -> {
                player.setGameMode(GameMode.valueOf(args[1].toUpperCase(Locale.ROOT)));
                server.print(name + "'s game mode is " + player.getGameMode());
            }
            case "give" -> {
                ItemStack stack = stack(args[2], args.length > 3 ? i(args[3]) : 1);
                server.print("Gave " + stack + " to " + name);
                for (ItemStack rest : inventory.addItem(stack).values()) {
                    world.dropItem(player.getLocation(), rest);
                }
            }
            case "hold" -> {
                if (i(args[2]) < 0 || i(args[2]) > 8) {
                    throw new IllegalArgumentException("slot " + args[2]);
                }
                inventory.setHeldItemSlot(i(args[2]));
                server.print(name + " holds " + describe(inventory.getItemInMainHand()));
            }
            case "tp" -> {
                Location to = new Location(world, Double.parseDouble(args[2]), Double.parseDouble(args[3]),
                        Double.parseDouble(args[4]));
                server.print(player.teleport(to, TeleportCause.COMMAND) ? name + " is at " + at(to) : "Teleport cancelled");
            }
            case "break" -> {
                Material type = block.getType();
                if (type == Material.AIR || call(server, new BlockBreakEvent(block, player)).isCancelled()) {
                    server.print(name + " could not break " + type + " at " + at(block.getLocation()));
                    return;
                }
                // No item drops here, though a survival break on a server drops the block's item.
                block.setType(Material.AIR);
                server.print(name + " broke " + type + " at " + at(block.getLocation()));
                damageTool(server, player);
            }
            case "place" -> {
                if (!hand.getType().isBlock() || hand.getType() == Material.AIR || block.getType() != Material.AIR) {
                    server.print(name + " could not place " + describe(hand) + " at " + at(block.getLocation()));
                    return;
                }
                set(block, hand);
                if (call(server, new BlockPlaceEvent(block, hand, player)).isCancelled()) {
                    block.setType(Material.AIR);
                    server.print("Placing " + hand.getType() + " cancelled");
                    return;
                }
                // Decrements in every game mode, where placing in creative on a server uses up
                // nothing.
                hand.setAmount(hand.getAmount() - 1);
                if (hand.getAmount() == 0) {
                    inventory.setItemInMainHand(null);
                }
                server.print(name + " placed " + block.getType() + " at " + at(block.getLocation()));
            }
            case "use" -> {
                ItemStack item = hand.getType() == Material.AIR ? null : hand;
                // Fires even with an empty hand on air, where a server gets no interaction from
                // the client for that case and fires no event.
                PlayerInteractEvent event = call(server, new PlayerInteractEvent(player,
                        block == null ? Action.RIGHT_CLICK_AIR : Action.RIGHT_CLICK_BLOCK, item, block));
                server.print(name + " used " + describe(item) + (block == null ? "" : " on " + block.getType())
                        + (event.isCancelled() || event.useItemInHand() == Event.Result.DENY ? " (denied)" : ""));
            }
            case "click" -> {
                InventoryClickEvent event = new InventoryClickEvent(player.getOpenInventory(), i(args[2]));
                Inventory clicked = event.getClickedInventory();
                if (clicked == null) {
                    throw new IllegalArgumentException("raw slot " + args[2]);
                }
                if (!call(server, event).isCancelled()) {
                    // Always swaps slot and cursor, where a left click on a server instead merges
                    // a similar cursor stack into the slot up to its maximum.
                    ItemStack taken = clicked.getItem(event.getSlot());
                    clicked.setItem(event.getSlot(), player.getItemOnCursor());
                    player.setItemOnCursor(taken);
                }
                server.print(name + " clicked " + args[2] + (event.isCancelled() ? " (cancelled)" : "") + ", cursor: "
                        + describe(player.getItemOnCursor()));
            }
            case "close" -> {
                server.print(player.getOpenInventory().getTopInventory() == inventory ? "Nothing open" : "Closed");
                player.closeInventory();
            }
            default -> inv(server, player);
        }
    }

    // The held tool wears by one (PlayerItemDamageEvent), outside creative; past its durability it breaks.
    private static void damageTool(CraftServer server, CraftPlayer player) {
        ItemStack tool = player.getItemInHand();
        if (tool.getType().getMaxDurability() == 0 || player.getGameMode() == GameMode.CREATIVE) {
            return;
        }
        PlayerItemDamageEvent event = call(server, new PlayerItemDamageEvent(player, tool, 1));
        if (!event.isCancelled()) {
            tool.setDurability((short) (tool.getDurability() + event.getDamage()));
            if (tool.getDurability() > tool.getType().getMaxDurability()) {
                player.getInventory().setItem(player.getInventory().getHeldItemSlot(), null);
                server.print(player.getName() + "'s " + tool.getType() + " broke");
            }
        }
    }

    // Held slot, each stack, the cursor, the open view and the action bar.
    private static void inv(CraftServer server, CraftPlayer player) {
        CraftInventoryPlayer inventory = player.getInventory();
        server.print(player.getName() + (player.isOp() ? " (op), " : ", ") + player.getGameMode() + ", at "
                + at(player.getLocation()) + ", held slot " + inventory.getHeldItemSlot());
        list(server, "", inventory);
        if (player.getItemOnCursor().getType() != Material.AIR) {
            server.print("cursor: " + player.getItemOnCursor());
        }
        Inventory top = player.getOpenInventory().getTopInventory();
        if (top != inventory) {
            server.print("view \"" + ChatColor.stripColor(top.getTitle()) + "\": raw slots 0-" + (top.getSize() - 1)
                    + ", then player slot i at " + top.getSize() + "+i");
            list(server, "view ", top);
        }
        if (player.getActionBar() != null) {
            server.print("action bar: " + player.getActionBar());
        }
    }

    private static void list(CraftServer server, String prefix, Inventory inventory) {
        for (int i = 0; i < inventory.getSize(); i++) {
            if (inventory.getItem(i) != null) {
                server.print(prefix + i + ": " + inventory.getItem(i));
            }
        }
    }

    private static <T extends Event> T call(CraftServer server, T event) {
        server.getPluginManager().callEvent(event);
        return event;
    }

    // "<material>[:<data>]", the data as durability.
    private static ItemStack stack(String spec, int amount) {
        String[] parts = spec.split(":");
        Material type = Material.matchMaterial(parts[0]);
        if (type == null) {
            throw new IllegalArgumentException("unknown material " + parts[0]);
        }
        return new ItemStack(type, amount, parts.length > 1 ? Short.parseShort(parts[1]) : 0);
    }

    private static void set(CraftBlock block, ItemStack spec) {
        block.setType(spec.getType());
        block.setData((byte) spec.getDurability());
    }

    private static String describe(ItemStack item) {
        return item == null || item.getType() == Material.AIR ? "nothing" : item.toString();
    }

    private static int i(String s) {
        return Integer.parseInt(s);
    }

    static String at(Location location) {
        DecimalFormat format = new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.ROOT));
        return format.format(location.getX()) + " " + format.format(location.getY()) + " " + format.format(location.getZ());
    }
}
