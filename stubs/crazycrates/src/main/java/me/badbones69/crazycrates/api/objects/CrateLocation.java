// Stands in for CrazyCrates' CrateLocation: a crate placed on a block.
package me.badbones69.crazycrates.api.objects;

import org.bukkit.Location;

public class CrateLocation {

    private final Crate crate;
    private final Location location;

    public CrateLocation(Crate crate, Location location) {
        this.crate = crate;
        this.location = location;
    }

    public Crate getCrate() {
        return crate;
    }

    public Location getLocation() {
        return location;
    }
}
