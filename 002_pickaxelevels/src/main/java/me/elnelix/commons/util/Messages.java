// Stands in for Messages of the maker's unpublished commons library: colours '&' codes.
package me.elnelix.commons.util;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.ChatColor;

public final class Messages {

    private Messages() {}

    public static String colour(String message) {
        // Turns '&' followed by a colour or format code into the section-sign form; other '&'
        // characters stay as they are.
        return ChatColor.translateAlternateColorCodes('&', message);
    }

    public static List<String> colour(String... messages) {
        return colour(Arrays.asList(messages));
    }

    public static List<String> colour(List<String> messages) {
        // Colours each line into a new list, leaving the input list unchanged.
        return messages.stream().map(Messages::colour).collect(Collectors.toList());
    }
}
