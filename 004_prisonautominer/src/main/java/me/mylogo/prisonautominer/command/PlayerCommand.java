/*
 * Narrows Command's execute to players. A player sender reaches the Player overload with the same
 * parsed arguments, and any other sender, such as the console, gets a red refusal.
 */
package me.mylogo.prisonautominer.command;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * A command that only a player may run.
 */
public abstract class PlayerCommand extends Command {

    public PlayerCommand(String name, String... aliases) {
        super(name, aliases);
    }

    @Override
    protected void execute(CommandSender sender, ArgumentParser ap) {
        if (sender instanceof Player) {
            execute((Player) sender, ap);
        } else {
            sender.sendMessage(prefixedMessage(RED + "Only players can do that"));
        }
    }

    protected abstract void execute(Player player, ArgumentParser ap);
}
