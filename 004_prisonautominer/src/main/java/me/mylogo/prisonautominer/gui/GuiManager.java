/*
 * Holds the one Gui each player has open, keyed by UUID. On construction it registers the listener
 * that routes inventory events through this map.
 */
package me.mylogo.prisonautominer.gui;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import me.mylogo.prisonautominer.PrisonAutoMiner;

import org.bukkit.Bukkit;
import org.bukkit.entity.HumanEntity;

public class GuiManager
{
    private PrisonAutoMiner plugin;

    private Map<UUID, Gui> guis;

    public GuiManager(PrisonAutoMiner plugin)
    {
        this.plugin = plugin;
        guis = new HashMap<>();
        Bukkit.getPluginManager().registerEvents(new GuiListener(plugin), plugin);
    }

    public Gui getGui(UUID uuid)
    {
        return guis.get(uuid);
    }

    public Gui getGui(HumanEntity p)
    {
        return getGui(p.getUniqueId());
    }

    public void setGui(UUID uuid, Gui gui)
    {
        guis.put(uuid, gui);
    }

    public void setGui(HumanEntity he, Gui gui)
    {
        setGui(he.getUniqueId(), gui);
    }

    public void removeGuiFrom(UUID uniqueId)
    {
        guis.remove(uniqueId);
    }

    /**
     * Returns the live map, not a copy, so callers that close inventories while iterating over it
     * must copy it first.
     */
    Map<UUID, Gui> getGuis()
    {
        return guis;
    }
}
