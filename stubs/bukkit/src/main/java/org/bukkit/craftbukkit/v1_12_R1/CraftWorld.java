// Stands in for CraftBukkit's world: the one world, blocks kept by position (AIR until set), drops kept.
package org.bukkit.craftbukkit.v1_12_R1;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.craftbukkit.v1_12_R1.block.CraftBlock;
import org.bukkit.inventory.ItemStack;

public class CraftWorld implements World {

    private record Position(int x, int y, int z) {
    }

    private final String name;
    private final Map<Position, CraftBlock> blocks = new ConcurrentHashMap<>();
    private final List<ItemStack> drops = new CopyOnWriteArrayList<>();

    public CraftWorld(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public CraftBlock getBlockAt(int x, int y, int z) {
        return blocks.computeIfAbsent(new Position(x, y, z), p -> new CraftBlock(this, x, y, z));
    }

    public CraftBlock getBlockAt(Location location) {
        return getBlockAt(location.getBlockX(), location.getBlockY(), location.getBlockZ());
    }

    /**
     * Unlike Bukkit, which spawns and returns an Item entity, this stub returns nothing; it
     * records and prints the stack.
     */
    public void dropItem(Location location, ItemStack item) {
        drops.add(item);
        ((CraftServer) Bukkit.getServer()).print("Dropped " + item + " at " + Verbs.at(location));
    }

    public List<ItemStack> getDrops() {
        return drops;
    }
}
