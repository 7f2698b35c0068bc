// Stands in for Bukkit's Player: an online player, or a body that is not online.
package org.bukkit.entity;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.command.CommandSender;

public interface Player extends HumanEntity, CommandSender {

    boolean isOnline();

    boolean performCommand(String command);

    void updateInventory();

    Spigot spigot();

    interface Spigot {

        void sendMessage(ChatMessageType position, BaseComponent... components);
    }
}
