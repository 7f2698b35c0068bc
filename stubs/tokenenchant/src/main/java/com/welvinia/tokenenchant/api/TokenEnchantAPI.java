// Stands in for the TokenEnchant plugin: token balances in memory, enchant levels in item tags, add-on enchants from enchants/.
package com.welvinia.tokenenchant.api;

import com.welvinia.tokenenchant.c.m;
import com.welvinia.tokenenchant.enchants.Lucky;

import java.io.File;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import net.minecraft.server.v1_12_R1.NBTTagCompound;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.v1_12_R1.inventory.CraftItemStack;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class TokenEnchantAPI extends JavaPlugin {

    private static TokenEnchantAPI instance;

    private final Map<UUID, Double> tokens = new HashMap<>();

    public static TokenEnchantAPI getInstance() {
        return instance;
    }

    public double getTokens(Player player) {
        return tokens.getOrDefault(player.getUniqueId(), 0D);
    }

    public void addTokens(Player player, double amount) {
        tokens.merge(player.getUniqueId(), amount, Double::sum);
    }

    public void removeTokens(Player player, double amount) {
        addTokens(player, -amount);
    }

    // An item's level of an enchant: its custom tag named after the handler class, 0 when absent.
    public static int getLevel(ItemStack item, Class<?> type) {
        NBTTagCompound tag = item == null ? null : CraftItemStack.asNMSCopy(item).getTag();
        return tag == null ? 0 : tag.getInt(type.getName());
    }

    @Override
    public void onEnable() {
        instance = this;
        saveDefaultConfig();
        m.c().clear();
        register(new Lucky(this));
        File[] jars = new File(getDataFolder(), "enchants").listFiles((dir, name) -> name.endsWith(".jar"));
        for (File file : jars == null ? new File[0] : jars) {
            // The add-on's classes see every plugin through this plugin's own class loader.
            try (JarFile jar = new JarFile(file)) {
                ClassLoader loader = new URLClassLoader(new URL[] { file.toURI().toURL() }, getClass().getClassLoader());
                for (JarEntry entry : jar.stream().toList()) {
                    if (!entry.getName().endsWith(".class")) {
                        continue;
                    }
                    Class<?> type = Class.forName(entry.getName().replace('/', '.').replace(".class", ""), true, loader);
                    if (EnchantHandler.class.isAssignableFrom(type) && !Modifier.isAbstract(type.getModifiers())) {
                        register((EnchantHandler) type.getConstructor(TokenEnchantAPI.class).newInstance(this));
                    }
                }
            } catch (Exception | LinkageError e) {
                getLogger().warning("Could not load " + file.getName() + ": " + e);
            }
        }
    }

    private void register(EnchantHandler handler) {
        m.c().add(handler);
        getServer().getPluginManager().registerEvents(handler, this);
        getLogger().info("Enchant " + handler.getClass().getSimpleName() + " loaded");
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        Player player = args.length > 1 ? Bukkit.getPlayer(args[1]) : null;
        switch (player == null ? "" : args[0].toLowerCase()) {
            case "add":
                addTokens(player, Double.parseDouble(args[2]));
                // then prints the balance
            case "balance":
                sender.sendMessage(player.getName() + " has " + getTokens(player) + " tokens");
                return true;
            case "enchant":
                for (EnchantHandler handler : m.c()) {
                    if (handler.getName().equalsIgnoreCase(args[2]) || handler.getClass().getSimpleName().equalsIgnoreCase(args[2])) {
                        net.minecraft.server.v1_12_R1.ItemStack item = CraftItemStack.asNMSCopy(player.getItemInHand());
                        NBTTagCompound tag = item.hasTag() ? item.getTag() : new NBTTagCompound();
                        tag.setInt(handler.getClass().getName(), Integer.parseInt(args[3]));
                        item.setTag(tag);
                        player.getInventory().setItemInMainHand(CraftItemStack.asBukkitCopy(item));
                        sender.sendMessage(handler.getClass().getSimpleName() + " " + args[3] + " set on the held item");
                        return true;
                    }
                }
                sender.sendMessage("Unknown enchant: " + args[2]);
                return true;
            default:
                sender.sendMessage("Usage: te add|balance <player> [amount] | te enchant <player> <enchant> <level>");
                return true;
        }
    }
}
