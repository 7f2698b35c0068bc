// Stands in for ResourceSection of the maker's unpublished commons library: a section of a loaded resource.
package me.elnelix.commons.resource;

import java.util.List;
import java.util.Set;

import org.bukkit.configuration.ConfigurationSection;

public class ResourceSection {

    protected final ConfigurationSection section;

    public ResourceSection(ConfigurationSection section) {
        this.section = section;
    }

    public boolean getBoolean(String path) {
        return section.getBoolean(path);
    }

    public int getInt(String path) {
        return section.getInt(path);
    }

    /**
     * The keys directly below this section, in file order.
     */
    public Set<String> getKeys() {
        return section.getKeys(false);
    }

    /**
     * Null when the path holds no section.
     */
    public ResourceSection getSection(String path) {
        ConfigurationSection child = section.getConfigurationSection(path);
        return child == null ? null : new ResourceSection(child);
    }

    public String getString(String path) {
        return section.getString(path);
    }

    public String getString(String path, String def) {
        return section.getString(path, def);
    }

    public List<String> getStringList(String path) {
        return section.getStringList(path);
    }
}
