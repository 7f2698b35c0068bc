// Stands in for Bukkit's RegisteredServiceProvider.
package org.bukkit.plugin;

/**
 * Unlike Bukkit's class, this one holds no service class and is not Comparable.
 */
public class RegisteredServiceProvider<T> {

    private final T provider;
    private final Plugin plugin;
    private final ServicePriority priority;

    public RegisteredServiceProvider(T provider, Plugin plugin, ServicePriority priority) {
        this.provider = provider;
        this.plugin = plugin;
        this.priority = priority;
    }

    public T getProvider() {
        return provider;
    }

    public Plugin getPlugin() {
        return plugin;
    }

    public ServicePriority getPriority() {
        return priority;
    }
}
