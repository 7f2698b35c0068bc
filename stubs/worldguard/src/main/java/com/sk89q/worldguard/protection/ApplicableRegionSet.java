// Stands in for WorldGuard's ApplicableRegionSet: the regions that contain one location.
package com.sk89q.worldguard.protection;

import com.sk89q.worldguard.protection.flags.StateFlag;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import java.util.Set;

public class ApplicableRegionSet {

    private final Set<ProtectedRegion> regions;

    public ApplicableRegionSet(Set<ProtectedRegion> regions) {
        this.regions = regions;
    }

    public int size() {
        return regions.size();
    }

    /** False when one of the regions denies the flag. */
    public boolean allows(StateFlag flag) {
        return regions.stream().noneMatch(region -> region.getDenied().contains(flag.getName()));
    }

    public Set<ProtectedRegion> getRegions() {
        return regions;
    }
}
