// Stands in for CrazyCrates' CrateLocation: a crate placed on a block.
package me.badbones69.crazycrates.api.objects;

public class CrateLocation {

    private final Crate crate;

    public CrateLocation(Crate crate) {
        this.crate = crate;
    }

    public Crate getCrate() {
        return crate;
    }
}
