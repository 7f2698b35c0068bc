// Stands in for Citizens' PlayerAnimation: animations shown to game clients, which this server has none of.
package net.citizensnpcs.util;

import org.bukkit.entity.Player;

public enum PlayerAnimation {
    ARM_SWING;

    public void play(Player player) {
    }
}
