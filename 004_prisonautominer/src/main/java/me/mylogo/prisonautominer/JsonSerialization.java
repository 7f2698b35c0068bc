package me.mylogo.prisonautominer;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/**
 * Keeps a list as a JSON array in a file. The file is asked for with temp true for the file written
 * first, and false for the one that the written file then replaces and that read opens.
 */
public class JsonSerialization<T> {

    private final Function<T, JsonObject> saver;
    private final Function<JsonObject, T> loader;
    private final Function<Boolean, File> file;

    public JsonSerialization(Function<T, JsonObject> saver, Function<JsonObject, T> loader, Function<Boolean, File> file) {
        this.saver = saver;
        this.loader = loader;
        this.file = file;
    }

    public void save(List<T> list) {
        JsonArray array = new JsonArray();
        list.forEach(t -> array.add(saver.apply(t)));
        File temp = file.apply(true);
        temp.getParentFile().mkdirs();
        try {
            Files.write(temp.toPath(), array.toString().getBytes(StandardCharsets.UTF_8));
            Files.move(temp.toPath(), file.apply(false).toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Returns a new list, empty when there is no file yet.
     */
    public List<T> read() {
        List<T> list = new ArrayList<>();
        File json = file.apply(false);
        if (!json.exists()) {
            return list;
        }
        try (Reader reader = Files.newBufferedReader(json.toPath(), StandardCharsets.UTF_8)) {
            JsonParser.parseReader(reader).getAsJsonArray().forEach(e -> list.add(loader.apply(e.getAsJsonObject())));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return list;
    }
}
