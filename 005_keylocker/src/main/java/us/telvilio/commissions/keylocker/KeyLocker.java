/*
 * Starts the plugin by setting the shared instance, making sure a config file exists and giving it
 * to the message enum, then registering the command handler and three event listeners. On shutdown
 * the shared instance is cleared.
 */
package us.telvilio.commissions.keylocker;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

import us.telvilio.commissions.keylocker.commands.CmdKeyLocker;
import us.telvilio.commissions.keylocker.lang.Lang;
import us.telvilio.commissions.keylocker.listeners.CrateListener;
import us.telvilio.commissions.keylocker.listeners.KeyListener;
import us.telvilio.commissions.keylocker.listeners.KeyLockerListener;

public class KeyLocker extends JavaPlugin
{
    private static KeyLocker instance;

    public void onEnable()
    {
        // This must come first, because the command and listener objects created below read
        // getInstance() in their field initializers and would otherwise hold null.
        instance = this;

        // The config is loaded before anything else, so Lang can resolve messages when the command
        // first runs.
        registerConfig();
        registerCommands();
        registerListeners();
    }

    public void onDisable() { instance = null; }

    public static KeyLocker getInstance() { return instance; }

    private void registerCommands() { getCommand("keylocker").setExecutor(new CmdKeyLocker()); }

    private void registerConfig()
    {
        saveDefaultConfig();
        Lang.setFileConfiguration(getConfig());
    }

    private void registerListeners()
    {
        Bukkit.getPluginManager().registerEvents(new CrateListener(), this);
        Bukkit.getPluginManager().registerEvents(new KeyListener(), this);
        Bukkit.getPluginManager().registerEvents(new KeyLockerListener(), this);
    }
}
