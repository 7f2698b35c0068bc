// Stands in for the ItemNBTAPI plugin's main class; the API is NBTItem and NBTCompound.
package de.tr7zw.itemnbtapi;

import org.bukkit.plugin.java.JavaPlugin;

public class ItemNBTAPI extends JavaPlugin {
}
