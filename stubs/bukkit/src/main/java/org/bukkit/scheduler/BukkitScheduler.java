// Stands in for Bukkit's scheduler: tasks may be added from any thread and run on the tick thread.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public class BukkitScheduler {

    private final List<Task> tasks = new ArrayList<>();
    private long now;

    public BukkitTask runTask(Plugin plugin, Runnable task) {
        return runTaskTimer(plugin, task, 0, 0);
    }

    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        return runTaskTimer(plugin, task, delay, 0);
    }

    /** A task runs at the earliest on the next tick; a period of 0 runs it once. */
    public synchronized BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        Task t = new Task(plugin, task, period);
        t.next = now + Math.max(1, delay);
        tasks.add(t);
        return t;
    }

    public synchronized void cancelTasks(Plugin plugin) {
        tasks.forEach(t -> t.cancelled |= t.plugin == plugin);
    }

    /** Runs one tick: every task that is due, in the order they were added. */
    public void tick() {
        List<Task> due = new ArrayList<>();
        long tick;
        synchronized (this) {
            tick = ++now;
            tasks.removeIf(t -> t.cancelled);
            for (Task t : tasks)
                if (t.next <= tick)
                    due.add(t);
        }
        for (Task t : due) {
            if (t.cancelled)
                continue;
            if (t.period > 0)
                t.next = tick + t.period;
            else
                t.cancelled = true;
            try {
                t.runnable.run();
            } catch (RuntimeException | LinkageError e) {
                Bukkit.getConsoleSender().sendMessage("Task of " + t.plugin.getName() + " failed: " + e);
                e.printStackTrace();
            }
        }
    }

    private static final class Task implements BukkitTask {

        final Plugin plugin;
        final Runnable runnable;
        final long period;
        volatile long next;
        volatile boolean cancelled;

        Task(Plugin plugin, Runnable runnable, long period) {
            this.plugin = plugin;
            this.runnable = runnable;
            this.period = period;
        }

        @Override
        public void cancel() {
            cancelled = true;
        }
    }
}
