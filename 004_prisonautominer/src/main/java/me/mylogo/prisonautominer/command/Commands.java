package me.mylogo.prisonautominer.command;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Sets each command as the executor of the plugin.yml command of the same name.
 */
public class Commands {

    private final JavaPlugin plugin;

    public Commands(JavaPlugin plugin) {
        this.plugin = plugin;
    }

    public Commands registerCommand(Command command) {
        plugin.getCommand(command.getName()).setExecutor((sender, bukkitCommand, label, args) -> {
            command.run(sender, label, args);
            return true;
        });
        return this;
    }
}
