// Stands in for CrazyCrates' KeyReceivedEvent: fired before a player is given crate keys.
package me.badbones69.crazycrates.events;

import me.badbones69.crazycrates.api.objects.Crate;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class KeyReceivedEvent extends Event implements Cancellable {

    private static final HandlerList handlers = new HandlerList();

    private final Player player;
    private final Crate crate;
    private int amount;
    private boolean cancelled;

    public KeyReceivedEvent(Player player, Crate crate, int amount) {
        this.player = player;
        this.crate = crate;
        this.amount = amount;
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

    public Crate getCrate() {
        return crate;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
