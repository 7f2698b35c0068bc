// Stands in for the WorldGuard plugin: cuboid regions per world with the block-break flag, the rg command, regions.yml.
package com.sk89q.worldguard.bukkit;

import com.sk89q.worldedit.BlockVector;
import com.sk89q.worldguard.protection.flags.DefaultFlag;
import com.sk89q.worldguard.protection.managers.RegionManager;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class WorldGuardPlugin extends JavaPlugin {

    private final Map<String, RegionManager> managers = new LinkedHashMap<>();

    public RegionManager getRegionManager(World world) {
        return manager(world.getName());
    }

    private RegionManager manager(String world) {
        return managers.computeIfAbsent(world, name -> new RegionManager());
    }

    // regions.yml: <world>: <id>: {min: "x y z", max: "x y z", deny: [flag names]}
    @Override
    public void onEnable() {
        YamlConfiguration yaml = YamlConfiguration.loadConfiguration(file());
        for (String world : yaml.getKeys(false)) {
            ConfigurationSection regions = yaml.getConfigurationSection(world);
            for (String id : regions.getKeys(false)) {
                ProtectedRegion region = new ProtectedRegion(id, vector(regions.getString(id + ".min").split(" ")),
                        vector(regions.getString(id + ".max").split(" ")));
                region.getDenied().addAll(regions.getStringList(id + ".deny"));
                manager(world).addRegion(region);
            }
        }
    }

    private File file() {
        return new File(getDataFolder(), "regions.yml");
    }

    private void save() {
        YamlConfiguration yaml = new YamlConfiguration();
        managers.forEach((world, manager) -> manager.getRegions().values().forEach(region -> {
            String path = world + "." + region.getId();
            yaml.set(path + ".min", text(region.getMinimumPoint()));
            yaml.set(path + ".max", text(region.getMaximumPoint()));
            yaml.set(path + ".deny", new ArrayList<>(region.getDenied()));
        }));
        try {
            yaml.save(file());
        } catch (IOException e) {
            getLogger().severe("Could not save regions.yml: " + e);
        }
    }

    private static BlockVector vector(String... xyz) {
        return new BlockVector(Integer.parseInt(xyz[0]), Integer.parseInt(xyz[1]), Integer.parseInt(xyz[2]));
    }

    private static String text(BlockVector vector) {
        return vector.getBlockX() + " " + vector.getBlockY() + " " + vector.getBlockZ();
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        RegionManager manager = getRegionManager(sender instanceof Player player ? player.getWorld() : Bukkit.getWorld("world"));
        ProtectedRegion region = args.length > 1 ? manager.getRegion(args[1]) : null;
        if (args.length == 8 && args[0].equalsIgnoreCase("define") && region == null && String.join(" ", args).matches("[^ ]+ [^ ]+( -?\\d+){6}")) {
            BlockVector a = vector(args[2], args[3], args[4]), b = vector(args[5], args[6], args[7]);
            region = new ProtectedRegion(args[1], new BlockVector(Math.min(a.getX(), b.getX()), Math.min(a.getY(), b.getY()), Math.min(a.getZ(), b.getZ())),
                    new BlockVector(Math.max(a.getX(), b.getX()), Math.max(a.getY(), b.getY()), Math.max(a.getZ(), b.getZ())));
            manager.addRegion(region);
            sender.sendMessage("Region " + args[1] + " defined from " + text(region.getMinimumPoint()) + " to " + text(region.getMaximumPoint()));
        } else if (args.length == 4 && args[0].equalsIgnoreCase("flag") && region != null && args[2].equals(DefaultFlag.BLOCK_BREAK.getName())
                && args[3].matches("allow|deny")) {
            if (args[3].equals("deny")) {
                region.getDenied().add(args[2]);
            } else {
                region.getDenied().remove(args[2]);
            }
            sender.sendMessage("Region " + region.getId() + ": block-break " + args[3]);
        } else {
            sender.sendMessage("Usage: rg define <new id> <x1> <y1> <z1> <x2> <y2> <z2>, rg flag <existing id> block-break <allow|deny>");
            return true;
        }
        save();
        return true;
    }
}
