// Stands in for AutoSell's AutoSellEvent: fired after a broken block was sold for a price.
package me.clip.autosell.events;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class AutoSellEvent extends Event {

    private static final HandlerList handlers = new HandlerList();

    private final Player player;
    private final double price;

    public AutoSellEvent(Player player, double price) {
        this.player = player;
        this.price = price;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }

    public HandlerList getHandlers() {
        return handlers;
    }

    public Player getPlayer() {
        return player;
    }

    public double getPrice() {
        return price;
    }
}
