// Stands in for ResourceYaml of the maker's unpublished commons library: a YAML file loaded from the data folder.
package me.elnelix.commons.resource.yml;

import java.io.File;
import java.util.List;
import java.util.stream.Collectors;

import me.elnelix.commons.resource.ResourceSection;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Gives the root section of a YAML file, with reads that take defaults and that narrow values to
 * float or short where asked.
 */
public class ResourceYaml extends ResourceSection {

    public ResourceYaml(File file) {
        super(YamlConfiguration.loadConfiguration(file));
    }

    public FileConfiguration getConfiguration() {
        // The cast holds because the constructor only ever passes a YamlConfiguration, which is a
        // FileConfiguration.
        return (FileConfiguration) section;
    }

    public boolean getBoolean(String path, boolean def) {
        return section.getBoolean(path, def);
    }

    public double getDouble(String path, double def) {
        return section.getDouble(path, def);
    }

    public float getFloat(String path, float def) {
        // The value is read as a double and narrowed, so precision beyond float is lost.
        return (float) section.getDouble(path, def);
    }

    public int getInt(String path, int def) {
        return section.getInt(path, def);
    }

    public <T> List<T> getList(String path, Class<T> clazz) {
        // Each element is cast to clazz; an element of another type throws ClassCastException.
        return section.getList(path).stream().map(clazz::cast).collect(Collectors.toList());
    }

    public short getShort(String path, short def) {
        // The value is read as an int and narrowed, so values outside the short range wrap: 70000
        // becomes 4464.
        return (short) section.getInt(path, def);
    }
}
