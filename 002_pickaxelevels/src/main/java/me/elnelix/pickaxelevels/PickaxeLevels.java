/*
 * This is the plugin's entry point. Enabling registers the menu click listener, loads the resource
 * files, registers the pickaxe and crystal workers, and binds the /pickaxelevels command.
 * Disabling unregisters the workers.
 */
package me.elnelix.pickaxelevels;

import me.elnelix.commons.BPlugin;
import me.elnelix.pickaxelevels.command.CommandPickaxeLevels;
import me.elnelix.pickaxelevels.resource.Resources;
import me.elnelix.pickaxelevels.worker.WorkerCrystal;
import me.elnelix.pickaxelevels.worker.WorkerPickaxe;

public class PickaxeLevels extends BPlugin {

    @Override
    public void onEnable() {
        super.onEnable();
        load();
        getCommand("pickaxelevels").setExecutor(new CommandPickaxeLevels(this));
    }

    @Override
    public void onDisable() {
        unregisterWorkers();
    }

    /**
     * Reads config.yml and locale.yml again and registers the workers anew, which reload their settings.
     */
    public void reload() {
        // Workers are detached first, so reloading never leaves two registrations of the same
        // worker.
        unregisterWorkers();
        load();
    }

    private void load() {
        Resources.get().load(this);
        registerWorkers(WorkerPickaxe.get(), WorkerCrystal.get());
    }
}
