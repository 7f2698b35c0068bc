// Stands in for the CrazyCrates plugin and its API: crates from config.yml, placed crates, the cc command.
package me.badbones69.crazycrates.api;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.badbones69.crazycrates.api.enums.CrateType;
import me.badbones69.crazycrates.api.objects.Crate;
import me.badbones69.crazycrates.api.objects.CrateLocation;
import me.badbones69.crazycrates.events.KeyReceivedEvent;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;

public class CrazyCrates extends JavaPlugin {

    private static CrazyCrates instance;

    private final Map<String, Crate> crates = new HashMap<>();
    private final Map<Location, CrateLocation> locations = new HashMap<>();

    public static CrazyCrates getInstance() {
        return instance;
    }

    public CrateLocation getCrateLocation(Location location) {
        return locations.get(location);
    }

    @Override
    public void onEnable() {
        instance = this;
        saveDefaultConfig();
        ConfigurationSection section = getConfig().getConfigurationSection("Crates");
        for (String name : section.getKeys(false)) {
            crates.put(name.toLowerCase(), new Crate(name, CrateType.valueOf(section.getString(name + ".Type")),
                    item(section.getConfigurationSection(name + ".Key")), item(section.getConfigurationSection(name + ".Prize"))));
        }
        getConfig().getStringList("Locations").forEach(this::place);
    }

    private static ItemStack item(ConfigurationSection section) {
        ItemStack item = new ItemStack(Material.matchMaterial(section.getString("Material")), section.getInt("Amount", 1));
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(section.getString("Name"));
        item.setItemMeta(meta);
        return item;
    }

    // line: "<crate> <world> <x> <y> <z>"
    private void place(String line) {
        String[] parts = line.split(" ");
        locations.put(new Location(Bukkit.getWorld(parts[1]), Integer.parseInt(parts[2]), Integer.parseInt(parts[3]),
                Integer.parseInt(parts[4])), new CrateLocation(crates.get(parts[0].toLowerCase())));
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (args.length == 5 && args[0].equalsIgnoreCase("set") && crates.containsKey(args[1].toLowerCase())) {
            String line = String.join(" ", crates.get(args[1].toLowerCase()).getName(), Bukkit.getWorlds().get(0).getName(), args[2], args[3], args[4]);
            place(line);
            List<String> lines = getConfig().getStringList("Locations");
            lines.add(line);
            getConfig().set("Locations", lines);
            saveConfig();
            sender.sendMessage("Crate placed: " + line);
        } else if (args.length == 4 && args[0].equalsIgnoreCase("give") && Bukkit.getPlayer(args[1]) != null
                && crates.containsKey(args[2].toLowerCase())) {
            Player player = Bukkit.getPlayer(args[1]);
            KeyReceivedEvent event = new KeyReceivedEvent(player, crates.get(args[2].toLowerCase()), Integer.parseInt(args[3]));
            getServer().getPluginManager().callEvent(event);
            if (!event.isCancelled()) {
                player.getInventory().addItem(event.getCrate().getKey(event.getAmount()));
            }
            sender.sendMessage("Gave " + player.getName() + " " + args[3] + " " + event.getCrate().getName() + " keys");
        } else {
            sender.sendMessage("Usage: cc set <crate> <x> <y> <z> | cc give <player> <crate> <amount>");
        }
        return true;
    }
}
