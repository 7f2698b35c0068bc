// Stands in for Citizens' Equipment trait: the items an NPC wears or holds, by slot.
package net.citizensnpcs.api.trait.trait;

import java.util.EnumMap;
import java.util.Map;

import org.bukkit.inventory.ItemStack;

public class Equipment {

    private final Map<EquipmentSlot, ItemStack> items = new EnumMap<>(EquipmentSlot.class);

    public void set(EquipmentSlot slot, ItemStack item) {
        items.put(slot, item);
    }

    public enum EquipmentSlot {
        HAND, HELMET
    }
}
