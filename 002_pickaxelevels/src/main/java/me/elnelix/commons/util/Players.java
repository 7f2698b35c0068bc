// Stands in for Players of the maker's unpublished commons library: sends message lines.
package me.elnelix.commons.util;

import java.util.List;

import org.bukkit.command.CommandSender;

public final class Players {

    private Players() {}

    public static void sendMessage(CommandSender sender, List<String> lines) {
        lines.forEach(sender::sendMessage);
    }
}
