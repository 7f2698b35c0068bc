/*
 * Wraps a WorldGuard region by id plus an origin point: it answers inclusive bounds checks and
 * picks random spots on the region's bottom edge for the miner to walk to. save and the JSON
 * constructor round-trip the id and origin, and on load the region is looked up again in the
 * origin's world.
 */
package me.mylogo.prisonautominer.miner;

import com.google.gson.JsonObject;
import com.sk89q.worldedit.BlockVector;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import java.util.Random;

import me.mylogo.prisonautominer.PrisonAutoMiner;
import me.mylogo.prisonautominer.WorldLocation;

import org.bukkit.block.Block;

public class Mine {
    private ProtectedRegion region;
    private String wgName; // id for worldguard region
    private WorldLocation origin;

    public Mine(String wgName, WorldLocation origin, ProtectedRegion region) {
        this.wgName = wgName;
        this.origin = origin;
        this.region = region;
    }

    /**
     * Reads the "wg" id and "o" origin written by save; the region is resolved through WorldGuard
     * in the origin's world.
     */
    public Mine(JsonObject json, PrisonAutoMiner plugin) {
        this.wgName = json.get("wg").getAsString();
        this.origin = new WorldLocation(json.get("o").getAsJsonObject());
        this.region = plugin.getWorldGuard().getRegionManager(origin.getLocation().getWorld()).getRegion(wgName);
    }

    public JsonObject save() {
        JsonObject json = new JsonObject();
        json.addProperty("wg", wgName);
        json.add("o", origin.save());
        return json;
    }

    public String getWorldGuardId() {
        return wgName;
    }

    public ProtectedRegion getRegion() {
        return region;
    }

    public BlockVector getMin() {
        return region.getMinimumPoint();
    }

    public BlockVector getMax() {
        return region.getMaximumPoint();
    }

    public boolean isInside(Block bl) {
        return isInside(bl.getX(), bl.getY(), bl.getZ());
    }

    /**
     * Shared by all mines and seeded once from the clock at class load.
     */
    private static final Random RAND = new Random(System.currentTimeMillis());

    /**
     * Side 0 or 2 fixes X at max or min, side 1 or 3 fixes Z at min or max; the free axis is drawn
     * from [min, max), so the max corner is never picked and that axis must span at least 2 blocks
     * because nextInt needs a positive bound. With min (0,10,0), max (9,20,9) and side 2 the
     * result is x=0, z in 0..8, y=10.
     */
    public BlockVector getRandomEdgeAtBottom() {
        int whichEdge = RAND.nextInt(4);
        BlockVector min = getMin();
        BlockVector max = getMax();

        int randX, randZ;
        if (whichEdge % 2 == 0) {
            randX = whichEdge == 2 ? min.getBlockX() : max.getBlockX();
            randZ = min.getBlockZ() + RAND.nextInt(max.getBlockZ() - min.getBlockZ());
        } else {
            randZ = whichEdge == 1 ? min.getBlockZ() : max.getBlockZ();
            randX = min.getBlockX() + RAND.nextInt(max.getBlockX() - min.getBlockX());
        }

        return new BlockVector(randX, min.getY(), randZ);
    }

    /**
     * Both ends are inclusive on every axis, treating the region's minimum and maximum points as
     * block coordinates.
     */
    public boolean isInside(int x, int y, int z) {
        BlockVector min = getMin();
        BlockVector max = getMax();
        return min.getX() <= x && x <= max.getX() &&
                min.getY() <= y && y <= max.getY() &&
                min.getZ() <= z && z <= max.getZ();
    }

    public WorldLocation getOrigin() {
        return origin;
    }

    @Override
    public String toString() {
        return "Mine{" +
                "region=" + region +
                ", wgName='" + wgName + '\'' +
                ", origin=" + origin +
                '}';
    }
}
