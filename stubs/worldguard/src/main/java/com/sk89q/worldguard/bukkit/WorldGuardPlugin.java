// Stands in for the WorldGuard plugin: cuboid regions per world with the block-break flag, the rg command, regions.yml.
package com.sk89q.worldguard.bukkit;

import com.sk89q.worldedit.BlockVector;
import com.sk89q.worldguard.protection.flags.DefaultFlag;
import com.sk89q.worldguard.protection.managers.RegionManager;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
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
        return managers.computeIfAbsent(world.getName(), name -> new RegionManager());
    }

    // regions.yml: <world>: <id>: {min: "x y z", max: "x y z", deny: [flag names]}
    @Override
    public void onEnable() {
        YamlConfiguration yaml = YamlConfiguration.loadConfiguration(file());
        for (String world : yaml.getKeys(false)) {
            ConfigurationSection regions = yaml.getConfigurationSection(world);
            for (String id : regions.getKeys(false)) {
                ProtectedRegion region = new ProtectedRegion(id, vector(regions.getString(id + ".min")), vector(regions.getString(id + ".max")));
                region.getDenied().addAll(regions.getStringList(id + ".deny"));
                getRegionManager(Bukkit.getWorld(world)).addRegion(region);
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

    private static BlockVector vector(String xyz) {
        String[] c = xyz.split(" ");
        return new BlockVector(Integer.parseInt(c[0]), Integer.parseInt(c[1]), Integer.parseInt(c[2]));
    }

    private static String text(BlockVector vector) {
        return vector.getBlockX() + " " + vector.getBlockY() + " " + vector.getBlockZ();
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // The console always works on the world named world, whereas real WorldGuard makes the
        // console name a world with -w.
        RegionManager manager = getRegionManager(sender instanceof Player player ? player.getWorld() : Bukkit.getWorld("world"));
        ProtectedRegion region = args.length > 1 ? manager.getRegion(args[1]) : null;
        // Corners come from six numbers typed in the command, whereas real WorldGuard's rg define
        // takes the sender's WorldEdit selection.
        if (args.length == 8 && args[0].equalsIgnoreCase("define") && region == null && String.join(" ", args).matches("[^ ]+ [^ ]+( -?\\d+){6}")) {
            int[] c = Arrays.stream(args, 2, 8).mapToInt(Integer::parseInt).toArray();
            region = new ProtectedRegion(args[1], new BlockVector(Math.min(c[0], c[3]), Math.min(c[1], c[4]), Math.min(c[2], c[5])),
                    new BlockVector(Math.max(c[0], c[3]), Math.max(c[1], c[4]), Math.max(c[2], c[5])));
            manager.addRegion(region);
            sender.sendMessage("Region " + args[1] + " defined from " + text(region.getMinimumPoint()) + " to " + text(region.getMaximumPoint()));
        } else if (args.length == 4 && args[0].equalsIgnoreCase("flag") && region != null && args[2].equals(DefaultFlag.BLOCK_BREAK.getName())
                && args[3].matches("allow|deny")) {
            if (args[3].equals("deny")) {
                region.getDenied().add(args[2]);
            } else {
                // Allow only drops the deny instead of storing an explicit allow state as real
                // WorldGuard does.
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
