package me.mylogo.prisonautominer;

import com.google.gson.JsonObject;

import org.bukkit.Bukkit;
import org.bukkit.Location;

/**
 * A location kept by world name, so it can be saved and read back before the world is looked up.
 */
public class WorldLocation {

    private final String world;
    private final double x, y, z;

    public WorldLocation(Location loc) {
        this.world = loc.getWorld().getName();
        this.x = loc.getX();
        this.y = loc.getY();
        this.z = loc.getZ();
    }

    public WorldLocation(JsonObject json) {
        this.world = json.get("w").getAsString();
        this.x = json.get("x").getAsDouble();
        this.y = json.get("y").getAsDouble();
        this.z = json.get("z").getAsDouble();
    }

    public JsonObject save() {
        JsonObject json = new JsonObject();
        json.addProperty("w", world);
        json.addProperty("x", x);
        json.addProperty("y", y);
        json.addProperty("z", z);
        return json;
    }

    public Location getLocation() {
        return new Location(Bukkit.getWorld(world), x, y, z);
    }
}
