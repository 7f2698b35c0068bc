// Stands in for Bukkit's ServicesManager: one provider per service, the highest priority kept.
package org.bukkit.plugin;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ServicesManager {

    private final Map<Class<?>, RegisteredServiceProvider<?>> providers = new ConcurrentHashMap<>();

    public <T> void register(Class<T> service, T provider, Plugin plugin, ServicePriority priority) {
        RegisteredServiceProvider<?> old = providers.get(service);
        // Bukkit keeps every provider of a service, but here a lower-priority registration is
        // dropped and an equal one replaces the old.
        if (old == null || old.getPriority().compareTo(priority) <= 0)
            providers.put(service, new RegisteredServiceProvider<>(provider, plugin, priority));
    }

    @SuppressWarnings("unchecked")
    public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
        return (RegisteredServiceProvider<T>) providers.get(service);
    }

    public void unregisterAll(Plugin plugin) {
        providers.values().removeIf(r -> r.getPlugin() == plugin);
    }
}
