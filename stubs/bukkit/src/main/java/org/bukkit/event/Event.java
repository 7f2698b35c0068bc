// Stands in for Bukkit's Event. Handlers are found by their parameter type (PluginManager#callEvent).
package org.bukkit.event;

public abstract class Event {

    public abstract HandlerList getHandlers();

    public enum Result {
        DENY, DEFAULT, ALLOW
    }
}
