// Stands in for Bukkit's YamlConfiguration, over SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.NoSuchFileException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

    /** An empty configuration when the file does not exist. */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            config.load(file);
        } catch (NoSuchFileException e) {
            return config;
        } catch (IOException e) {
            // Read errors and malformed YAML throw here; the real loadConfiguration logs them and
            // returns the configuration.
            throw new UncheckedIOException(e);
        }
        return config;
    }

    public static YamlConfiguration loadConfiguration(Reader reader) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            config.load(reader);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return config;
    }

    @Override
    public String saveToString() {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        return new Yaml(options).dump(plain(this));
    }

    @Override
    public void loadFromString(String contents) {
        getKeys(false).forEach(key -> set(key, null));
        // A non-map top level leaves it empty; the real one throws InvalidConfigurationException.
        if (new Yaml().load(contents) instanceof Map<?, ?> map)
            map.forEach((key, value) -> set(String.valueOf(key), value));
    }

    private static Object plain(Object value) {
        if (!(value instanceof ConfigurationSection section))
            return value;
        Map<String, Object> map = new LinkedHashMap<>();
        section.getKeys(false).forEach(key -> map.put(key, plain(section.get(key))));
        return map;
    }
}
