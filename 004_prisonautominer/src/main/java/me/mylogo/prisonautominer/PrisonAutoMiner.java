/*
 * Boots the plugin. On enable it requires a Vault economy provider, then loads the config and
 * looks up WorldGuard. It then builds the GUI, user and miner managers, registers the player
 * listener and registers the two command trees. On disable it lets the user and miner managers
 * shut down. Other classes reach these shared services through this object's getters, so they see
 * whatever was set during onEnable.
 */
package me.mylogo.prisonautominer;

import com.sk89q.worldguard.bukkit.WorldGuardPlugin;

import me.mylogo.prisonautominer.cmd.AutoMinerAdminCommand;
import me.mylogo.prisonautominer.cmd.AutoMinerCommand;
import me.mylogo.prisonautominer.command.Commands;
import me.mylogo.prisonautominer.gui.GuiManager;
import me.mylogo.prisonautominer.listeners.PlayerListener;
import me.mylogo.prisonautominer.miner.MinerManager;
import me.mylogo.prisonautominer.user.UserManager;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class PrisonAutoMiner extends JavaPlugin {

    private PrisonConfig prisonConfig;
    private GuiManager guiManager;
    private UserManager userManager;
    private MinerManager minerManager;

    private WorldGuardPlugin worldGuard;
    private Economy economy;

    @Override
    public void onEnable() {
        // Runs first so that a missing economy throws before any manager exists. In that case the
        // managers stay null, which is why onDisable checks each of them.
        this.initVault();
        // The config is built before the managers, so it is already available through
        // getPrisonConfig when they are constructed with this plugin.
        this.prisonConfig = new PrisonConfig(this);
        // Bukkit returns null when no plugin named WorldGuard is loaded, so getWorldGuard can
        // return null.
        this.worldGuard = (WorldGuardPlugin) Bukkit.getPluginManager().getPlugin("WorldGuard");
        this.guiManager = new GuiManager(this);
        this.userManager = new UserManager(this);
        this.minerManager = new MinerManager(this);
        Bukkit.getPluginManager().registerEvents(new PlayerListener(this), this);

        new Commands(this)
                .registerCommand(new AutoMinerAdminCommand(this))
                .registerCommand(new AutoMinerCommand(this));
    }

    @Override
    public void onDisable() {
        // The user manager is shut down before the miner manager, and each is skipped if onEnable
        // threw before creating it.
        if (this.userManager != null) this.userManager.onDisable();
        if (this.minerManager != null) this.minerManager.onDisable();
    }

    public PrisonConfig getPrisonConfig() {
        return prisonConfig;
    }

    public GuiManager getGuiManager() {
        return guiManager;
    }

    public UserManager getUserManager() {
        return userManager;
    }

    public WorldGuardPlugin getWorldGuard() {
        return worldGuard;
    }

    public MinerManager getMinerManager() {
        return minerManager;
    }

    public Economy getEconomy() {
        return economy;
    }

    /**
     * Takes the Economy from Bukkit's services manager. A missing registration and a registration
     * with a null provider both throw, so after a normal return economy is not null.
     */
    private void initVault() {
        RegisteredServiceProvider<Economy> economyProvider = this.getServer().getServicesManager().getRegistration(Economy.class);
        if (economyProvider != null) {
            economy = economyProvider.getProvider();
            if (economy == null)
                throw new RuntimeException("NO Vault was found for PrisonAutoMiner!!!");
        } else {
            System.out.println("NO VAULT WAS FOUND FOR PrisonAutoMiner");
            throw new RuntimeException("NO Vault was found for PrisonAutoMiner!");
        }
    }
}
