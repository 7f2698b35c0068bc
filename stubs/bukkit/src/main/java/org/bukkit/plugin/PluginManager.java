// Stands in for Bukkit's PluginManager: the loaded plugins by name, and @EventHandler dispatch.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.Bukkit;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;

public class PluginManager {

    private final Map<String, ? extends Plugin> plugins;
    private final List<Handler> handlers = new CopyOnWriteArrayList<>();

    public PluginManager(Map<String, ? extends Plugin> plugins) {
        this.plugins = plugins;
    }

    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    /**
     * A plugin that is not enabled can still register here, unlike Bukkit, which throws
     * IllegalPluginAccessException in that case.
     */
    public void registerEvents(Listener listener, Plugin plugin) {
        Set<Method> methods = new LinkedHashSet<>(Arrays.asList(listener.getClass().getMethods()));
        methods.addAll(Arrays.asList(listener.getClass().getDeclaredMethods()));
        for (Method method : methods) {
            EventHandler annotation = method.getAnnotation(EventHandler.class);
            if (annotation == null || method.getParameterCount() != 1
                    || !Event.class.isAssignableFrom(method.getParameterTypes()[0]))
                continue;
            method.setAccessible(true);
            handlers.add(new Handler(listener, plugin, method, annotation.priority(), annotation.ignoreCancelled()));
        }
    }

    /** Drops the handlers of a listener, or of every listener of a plugin. */
    public void unregister(Object listenerOrPlugin) {
        handlers.removeIf(h -> h.listener == listenerOrPlugin || h.plugin == listenerOrPlugin);
    }

    public void callEvent(Event event) {
        List<Handler> due = new ArrayList<>();
        for (Handler handler : handlers)
            if (handler.method.getParameterTypes()[0].isInstance(event))
                due.add(handler);
        due.sort(Comparator.comparing(Handler::priority));
        for (Handler handler : due) {
            if (handler.ignoreCancelled && event instanceof Cancellable c && c.isCancelled())
                continue;
            try {
                handler.method.invoke(handler.listener, event);
            } catch (InvocationTargetException e) {
                Bukkit.getConsoleSender().sendMessage("Could not pass " + event.getClass().getSimpleName() + " to "
                        + handler.plugin.getName() + ": " + e.getCause());
                e.getCause().printStackTrace();
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private record Handler(Listener listener, Plugin plugin, Method method, EventPriority priority,
            boolean ignoreCancelled) {
    }
}
