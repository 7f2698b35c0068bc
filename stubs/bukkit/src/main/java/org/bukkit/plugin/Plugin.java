// Stands in for Bukkit's Plugin.
package org.bukkit.plugin;

import java.io.File;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.CommandExecutor;
import org.bukkit.configuration.file.FileConfiguration;

/**
 * Bukkit's Plugin extends TabExecutor, which adds tab completion.
 */
public interface Plugin extends CommandExecutor {

    String getName();

    boolean isEnabled();

    Server getServer();

    File getDataFolder();

    FileConfiguration getConfig();

    Logger getLogger();
}
