/*
 * Turns a config section into an item: the material is looked up from its Material string, and the
 * Name and each Lore line pass through replace, which substitutes every placeholder and then
 * translates & colour codes through Util.colorize.
 */
package us.telvilio.commissions.keylocker.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemUtil
{
    /**
     * Builds the item of a section with Material, Name and Lore, each placeholder of replacements
     * replaced by its value, colour codes translated.
     */
    public static ItemStack getItemFromConfigSection(ConfigurationSection section, Map<String, String> replacements)
    {
        ItemStack itemStack = new ItemStack(Material.matchMaterial(section.getString("Material")));
        ItemMeta itemMeta = itemStack.getItemMeta();
        List<String> lore = new ArrayList<>();

        for(String line : section.getStringList("Lore")) lore.add(replace(line, replacements));

        itemMeta.setDisplayName(replace(section.getString("Name"), replacements));
        itemMeta.setLore(lore);
        itemStack.setItemMeta(itemMeta);
        return itemStack;
    }

    private static String replace(String text, Map<String, String> replacements)
    {
        // Keys are replaced one after another in the map's iteration order, so a value that itself
        // contains a later key is replaced again.
        for(Map.Entry<String, String> replacement : replacements.entrySet())
            text = text.replace(replacement.getKey(), replacement.getValue());

        return Util.colorize(text);
    }
}
