// Stands in for WorldGuard's RegionManager: one world's regions by id, ids ignoring case.
package com.sk89q.worldguard.protection.managers;

import com.sk89q.worldguard.protection.ApplicableRegionSet;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.bukkit.Location;

public class RegionManager {

    private final Map<String, ProtectedRegion> regions = new LinkedHashMap<>();

    public ProtectedRegion getRegion(String id) {
        return regions.get(id.toLowerCase());
    }

    public void addRegion(ProtectedRegion region) {
        regions.put(region.getId().toLowerCase(), region);
    }

    public Map<String, ProtectedRegion> getRegions() {
        return regions;
    }

    /**
     * Gathers every region holding the block, ignoring the priorities, parents and global region
     * that real WorldGuard weighs.
     */
    public ApplicableRegionSet getApplicableRegions(Location location) {
        Set<ProtectedRegion> containing = new LinkedHashSet<>();
        for (ProtectedRegion region : regions.values()) {
            if (region.contains(location.getBlockX(), location.getBlockY(), location.getBlockZ())) {
                containing.add(region);
            }
        }
        return new ApplicableRegionSet(containing);
    }
}
