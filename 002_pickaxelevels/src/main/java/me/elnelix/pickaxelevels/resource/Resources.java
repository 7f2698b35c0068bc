/*
 * A single shared instance keeps one loaded YAML file per resource type. load walks every type and
 * has saveResource copy the bundled file only when the data folder lacks it, so edited files
 * survive. It then reads the file and replaces any earlier entry. getResource returns null for a
 * type before the first load.
 */
package me.elnelix.pickaxelevels.resource;

import com.google.common.collect.Maps;

import java.io.File;
import java.util.Map;

import me.elnelix.commons.resource.yml.ResourceYaml;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Holds the loaded resource files; the jar's copy of a file is saved to the data folder when absent.
 */
public class Resources {

    private static final Resources instance = new Resources();

    private final Map<ResourceType, ResourceYaml> resources = Maps.newEnumMap(ResourceType.class);

    public static Resources get() {
        return instance;
    }

    public ResourceYaml getResource(ResourceType type) {
        return resources.get(type);
    }

    public void load(JavaPlugin plugin) {
        for (ResourceType type : ResourceType.values()) {
            String path = type.getReference().getPath();

            if (!new File(plugin.getDataFolder(), path).exists()) {
                plugin.saveResource(path, false);
            }

            resources.put(type, new ResourceYaml(new File(plugin.getDataFolder(), path)));
        }
    }
}
