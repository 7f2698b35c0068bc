// Stands in for the Citizens plugin and its CitizensAPI: the NPC registry, and NPC bodies that fall while AIR is under them.
package net.citizensnpcs.api;

import net.citizensnpcs.api.npc.NPCRegistry;

import org.bukkit.plugin.java.JavaPlugin;

public class CitizensAPI extends JavaPlugin {

    private static NPCRegistry registry;

    public static NPCRegistry getNPCRegistry() {
        return registry;
    }

    @Override
    public void onEnable() {
        registry = new NPCRegistry(getLogger());
        getServer().getScheduler().runTaskTimer(this, registry::fall, 1, 1);
    }
}
