/*
 * Routes a command line down a tree of commands. For example, with args [time, add, Steve] and a
 * subcommand named time, run calls that subcommand with label "time" and args [add, Steve], and
 * the search repeats one level down. Execute runs only when there are no arguments or none of them
 * matches a subcommand. It then gets the current label and the remaining arguments.
 */
package me.mylogo.prisonautominer.command;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

/**
 * A command or subcommand. When the first argument names a subcommand, by name or alias and
 * ignoring case, the rest of the line goes to that subcommand; otherwise this one executes.
 */
public abstract class Command {

    protected static final ChatColor RED = ChatColor.RED;
    protected static final ChatColor GREEN = ChatColor.GREEN;

    private final String name;
    private final String[] aliases;
    private final List<Command> subCommands = new ArrayList<>();

    public Command(String name, String... aliases) {
        this.name = name;
        this.aliases = aliases;
    }

    public String getName() {
        return name;
    }

    public void addSubCommand(Command command) {
        subCommands.add(command);
    }

    void run(CommandSender sender, String label, String[] args) {
        if (args.length > 0) {
            for (Command sub : subCommands) {
                // Subcommands are checked in the order they were added, and the first one whose
                // name or alias matches wins.
                if (sub.name.equalsIgnoreCase(args[0]) || Arrays.stream(sub.aliases).anyMatch(args[0]::equalsIgnoreCase)) {
                    // With one argument, copyOfRange gives an empty array, so the subcommand sees
                    // no arguments.
                    sub.run(sender, args[0], Arrays.copyOfRange(args, 1, args.length));
                    return;
                }
            }
        }
        execute(sender, new ArgumentParser(label, args));
    }

    protected abstract void execute(CommandSender sender, ArgumentParser ap);

    protected String prefixedMessage(String message) {
        return "§e§lMINER §8» " + message;
    }

    protected String getNoPermissionsMessage() {
        return prefixedMessage(RED + "You don't have permission to do that");
    }

    protected void sendUsage(CommandSender sender, String usage) {
        sender.sendMessage(prefixedMessage(RED + "Usage: /" + usage));
    }
}
