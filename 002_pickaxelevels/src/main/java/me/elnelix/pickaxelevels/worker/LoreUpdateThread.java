/*
 * Runs as a polling loop off the main thread and hands each queued experience entry to a
 * main-thread task. That task re-reads the player's slot, adds experience through WorkerPickaxe,
 * and writes the result back only when the entry is marked as a new item or the slot still matches
 * the expected stack. The queue is static, so all instances and the rest of the package share one
 * schedule.
 */
package me.elnelix.pickaxelevels.worker;

import com.google.common.collect.Queues;

import java.util.Queue;

import me.elnelix.commons.BPlugin;
import me.elnelix.commons.itemstack.ItemStacks;
import me.elnelix.commons.itemstack.nbt.NBTItemStack;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Single consumer that drains the experience schedule, handing each entry to the main thread, which
 * applies it to the player's inventory slot, until setRunning(false) ends the loop.
 */
public class LoreUpdateThread implements Runnable {

    /**
     * A concurrent queue lets other threads offer entries while this loop polls without locking.
     */
    static final Queue<WorkerPickaxe.ScheduledAddExperience> schedule = Queues.newConcurrentLinkedQueue();
    private BPlugin plugin;
    /**
     * Volatile, so a setRunning(false) call from another thread is seen by the loop on its next
     * check.
     */
    private volatile boolean running = true;

    public LoreUpdateThread(BPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void run() {
        plugin.getConsole().info("LoreUpdateThread started.");

        while (running) {
            WorkerPickaxe.ScheduledAddExperience scheduled = schedule.poll();

            if (scheduled != null) {
                // The inventory belongs to the server's main thread, so the entry is applied there.
                Bukkit.getScheduler().runTask(plugin, () -> {
                    NBTItemStack nbtStack = ItemStacks.toNBTItemStack(scheduled.stack);
                    // The uuid is read from the stack captured when the entry was queued. The task
                    // runs later, so by then the slot may hold another item.
                    String uuid = nbtStack.getString(WorkerPickaxe.KEY_UUID);

                    ItemStack test = scheduled.player.getInventory().getItem(scheduled.slot);
                    nbtStack = ItemStacks.toNBTItemStack(test);

                    // If the slot still carries the same uuid, the captured stack is swapped for
                    // the live one, so the check below compares against the current item.
                    if (nbtStack.hasKey(WorkerPickaxe.KEY_UUID) && nbtStack.getString(WorkerPickaxe.KEY_UUID).equals(uuid))
                        scheduled.stack = test;

                    // Experience is added to whatever item is now in the slot; a null result
                    // writes nothing back.
                    ItemStack stack = WorkerPickaxe.get().addExperience(scheduled.player, test, scheduled.addingExp, true);

                    if (stack != null) {
                        Player player = scheduled.player;

                        if (scheduled.newItem || (WorkerPickaxe.get().isEqual(scheduled.stack,
                                player.getInventory().getItem(scheduled.slot)))) {
                            player.getInventory().setItem(scheduled.slot, stack);
                            player.updateInventory();
                        }
                    }
                });
            }

            try {
                // The 1 ms pause keeps an empty queue from spinning a core. An interrupt is
                // swallowed, so only the running flag ends the loop.
                Thread.sleep(1L);
            } catch (InterruptedException ignored) {}
        }

        plugin.getConsole().info("LoreUpdateThread stopped.");
    }

    public void setRunning(boolean running) {
        this.running = running;
    }
}
