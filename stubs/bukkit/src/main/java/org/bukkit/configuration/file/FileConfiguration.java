// Stands in for Bukkit's FileConfiguration: a root section read from and saved to a file.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;

import com.google.common.io.CharStreams;

import org.bukkit.configuration.ConfigurationSection;

public abstract class FileConfiguration extends ConfigurationSection {

    public abstract String saveToString();

    public abstract void loadFromString(String contents);

    public void save(File file) throws IOException {
        file.getAbsoluteFile().getParentFile().mkdirs();
        Files.writeString(file.toPath(), saveToString());
    }

    public void load(File file) throws IOException {
        // A missing file gives NoSuchFileException here; Bukkit gives FileNotFoundException.
        loadFromString(Files.readString(file.toPath()));
    }

    public void load(Reader reader) throws IOException {
        loadFromString(CharStreams.toString(reader));
    }
}
