// Stands in for Citizens' NPC: a named NPC whose entity, once spawned, is a player body that is not online.
package net.citizensnpcs.api.npc;

import java.util.UUID;

import net.citizensnpcs.api.trait.trait.Equipment;
import net.citizensnpcs.npc.skin.SkinnableEntity;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.bukkit.entity.Entity;

public class NPC {

    private final NPCRegistry registry;
    private final String name;
    private final Equipment equipment = new Equipment();
    private Body body;

    NPC(NPCRegistry registry, String name) {
        this.registry = registry;
        this.name = name;
    }

    public void spawn(Location location) {
        body = new Body(location);
        registry.logger.info("NPC " + ChatColor.stripColor(name) + " spawned at " + at(location));
    }

    public void despawn() {
        if (body != null) {
            registry.logger.info("NPC " + ChatColor.stripColor(name) + " despawned at " + at(body.getLocation()));
            body = null;
        }
    }

    private static String at(Location location) {
        return String.format("%.1f %.1f %.1f", location.getX(), location.getY(), location.getZ());
    }

    /** The body, or null when not spawned. */
    public Entity getEntity() {
        return body;
    }

    public <T> T getTrait(Class<T> type) {
        return type.cast(equipment);
    }

    public NPCRegistry getOwningRegistry() {
        return registry;
    }

    public void faceLocation(Location target) {
        Location at = body.getLocation();
        body.teleport(at.setDirection(target.toVector().subtract(at.toVector())));
    }

    private class Body extends CraftPlayer implements SkinnableEntity {

        Body(Location location) {
            super(name, UUID.randomUUID(), location);
        }

        // No client draws the body, so the skin is only told on the console.
        public void setSkinName(String skinName, boolean update) {
            registry.logger.info("NPC " + ChatColor.stripColor(name) + " wears the skin of " + skinName);
        }
    }
}
