package me.mylogo.prisonautominer.command;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * The label a (sub)command was called by, at index 0, then its arguments from index 1.
 */
public class ArgumentParser {

    private final String label;
    private final String[] args;

    public ArgumentParser(String label, String[] args) {
        this.label = label;
        this.args = args;
    }

    /**
     * True when exactly count arguments follow the label.
     */
    public boolean hasExactly(int count) {
        return args.length == count;
    }

    public String get(int index) {
        return index == 0 ? label : args[index - 1];
    }

    /**
     * The online player named at index, or null.
     */
    public Player getPlayer(int index) {
        return Bukkit.getPlayer(get(index));
    }
}
