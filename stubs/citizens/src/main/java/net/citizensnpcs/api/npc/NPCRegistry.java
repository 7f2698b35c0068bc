// Stands in for Citizens' NPCRegistry: the NPCs created and not yet deregistered.
package net.citizensnpcs.api.npc;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Logger;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.EntityType;

public class NPCRegistry {

    private final List<NPC> npcs = new CopyOnWriteArrayList<>();
    final Logger logger;

    public NPCRegistry(Logger logger) {
        this.logger = logger;
    }

    // Every NPC's body is a player body, whatever the type asked for.
    public NPC createNPC(EntityType type, String name) {
        NPC npc = new NPC(this, name);
        npcs.add(npc);
        return npc;
    }

    public void deregister(NPC npc) {
        npc.despawn();
        npcs.remove(npc);
    }

    // One tick of gravity: a spawned body drops one block while the block under its feet is AIR.
    public void fall() {
        for (NPC npc : npcs) {
            Location under = npc.getEntity() == null ? null : npc.getEntity().getLocation().subtract(0, 1, 0);
            if (under != null && under.getBlock().getType() == Material.AIR) {
                npc.getEntity().teleport(under);
            }
        }
    }
}
