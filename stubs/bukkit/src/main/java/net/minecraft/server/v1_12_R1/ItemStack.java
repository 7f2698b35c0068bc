// Stands in for the server's item stack: id (the Bukkit material name), count, damage and tag.
package net.minecraft.server.v1_12_R1;

public class ItemStack {

    public final String id;
    public final int count;
    public final short damage;
    private NBTTagCompound tag;

    public ItemStack(String id, int count, short damage) {
        this.id = id;
        this.count = count;
        this.damage = damage;
    }

    public ItemStack(NBTTagCompound saved) {
        this(saved.getString("id"), saved.getByte("Count"), saved.getShort("Damage"));
        tag = saved.hasKey("tag") ? saved.getCompound("tag") : null;
    }

    public NBTTagCompound save(NBTTagCompound to) {
        // Writes the Bukkit material name as id; the 1.12 server writes a namespaced key like
        // minecraft:stone.
        to.setString("id", id);
        to.setByte("Count", (byte) count);
        to.setShort("Damage", damage);
        if (tag != null) {
            to.set("tag", tag);
        }
        return to;
    }

    public boolean hasTag() {
        return tag != null;
    }

    public NBTTagCompound getTag() {
        return tag;
    }

    public void setTag(NBTTagCompound tag) {
        this.tag = tag;
    }
}
