// Stands in for Bukkit's ConsoleCommandSender: the server console, which has every permission.
package org.bukkit.command;

public interface ConsoleCommandSender extends CommandSender {
}
