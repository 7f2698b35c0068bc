// Stands in for WorldGuard's ProtectedRegion: a cuboid between two corners (both included), with its denied flags.
package com.sk89q.worldguard.protection.regions;

import com.sk89q.worldedit.BlockVector;

import java.util.LinkedHashSet;
import java.util.Set;

public class ProtectedRegion {

    private final String id;
    private final BlockVector min, max;
    private final Set<String> denied = new LinkedHashSet<>();

    public ProtectedRegion(String id, BlockVector min, BlockVector max) {
        this.id = id;
        this.min = min;
        this.max = max;
    }

    public String getId() {
        return id;
    }

    public BlockVector getMinimumPoint() {
        return min;
    }

    public BlockVector getMaximumPoint() {
        return max;
    }

    public boolean contains(int x, int y, int z) {
        return min.getBlockX() <= x && x <= max.getBlockX() && min.getBlockY() <= y && y <= max.getBlockY()
                && min.getBlockZ() <= z && z <= max.getBlockZ();
    }

    /** Names of the flags this region denies. */
    public Set<String> getDenied() {
        return denied;
    }
}
