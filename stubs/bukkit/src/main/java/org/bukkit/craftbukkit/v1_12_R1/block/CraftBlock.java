// Stands in for CraftBukkit's block: one position of the world with its type, data and metadata.
package org.bukkit.craftbukkit.v1_12_R1.block;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_12_R1.CraftWorld;
import org.bukkit.metadata.MetadataValue;

public class CraftBlock implements Block {

    private final CraftWorld world;
    private final int x, y, z;
    private Material type = Material.AIR;
    private byte data;
    private final Map<String, MetadataValue> metadata = new HashMap<>();

    public CraftBlock(CraftWorld world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Material getType() {
        return type;
    }

    public void setType(Material type) {
        // No physics or neighbour updates follow, unlike CraftBukkit.
        this.type = type;
        this.data = 0;
    }

    public byte getData() {
        return data;
    }

    public void setData(byte data) {
        this.data = data;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }

    public CraftWorld getWorld() {
        return world;
    }

    public Location getLocation() {
        return new Location(world, x, y, z);
    }

    public Block getRelative(int dx, int dy, int dz) {
        return world.getBlockAt(x + dx, y + dy, z + dz);
    }

    // Kept for the position, whatever the block turns into, as on a server.
    public void setMetadata(String key, MetadataValue value) {
        // One value per key here, where Bukkit keeps one per owning plugin; another plugin's value
        // overwrites instead.
        metadata.put(key, value);
    }

    public boolean hasMetadata(String key) {
        return metadata.containsKey(key);
    }
}
