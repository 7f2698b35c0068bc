/*
 * Keeps crystals on pickaxes as NBT tags keyed per slot, builds crystal and slot items from
 * configured templates, and applies the SELL and TOKEN crystal bonuses in event handlers. The
 * slots are the keys of the limits map, which onRegister fills from config together with the tier
 * ranges and item templates; every slot scan and item build depends on that having run. A slot is
 * unlocked once the pickaxe's stored level reaches the slot's limit. Right-clicking air with an
 * enabled pickaxe opens the crystal menu, and any interaction while holding an unidentified
 * crystal turns it into an identified one with a rolled percentage.
 */
package me.elnelix.pickaxelevels.worker;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.text.NumberFormat;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;

import me.elnelix.commons.BPlugin;
import me.elnelix.commons.itemstack.ItemStackBuilder;
import me.elnelix.commons.itemstack.ItemStacks;
import me.elnelix.commons.itemstack.nbt.NBTItemStack;
import me.elnelix.commons.register.worker.BWorker;
import me.elnelix.commons.resource.ResourceSection;
import me.elnelix.commons.util.Messages;
import me.elnelix.pickaxelevels.crystal.Crystal;
import me.elnelix.pickaxelevels.crystal.CrystalType;
import me.elnelix.pickaxelevels.events.TELuckyEvent;
import me.elnelix.pickaxelevels.inventory.InvCrystalMenu;
import me.elnelix.pickaxelevels.resource.yml.Config;
import me.elnelix.pickaxelevels.util.MinMax;
import me.clip.autosell.events.AutoSellEvent;
import me.clip.autosell.hooks.VaultEco;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class WorkerCrystal extends BWorker {

    /**
     * Per-slot key templates: the %s is filled with the slot number, so slot 2 gives
     * pl_crystal_type_2. Loose crystal items store these templates unformatted, with the literal
     * %s.
     */
    public static final String KEY_CRYSTAL_TYPE = "pl_crystal_type_%s";
    public static final String KEY_CRYSTAL_TIER = "pl_crystal_tier_%s";
    public static final String KEY_CRYSTAL_PERCENTAGE = "pl_crystal_percentage_%s";
    public static final String KEY_CRYSTAL_IDENTIFIED = "pl_crystal_identified";

    private static final WorkerCrystal instance = new WorkerCrystal();

    /**
     * Slot number to the pickaxe level needed to unlock it. Only slots listed here are ever
     * scanned.
     */
    private final Map<Integer, Integer> limits = Maps.newHashMap();
    private final Random random = new Random();
    /**
     * Tier name to the percentage range rolled when a crystal of that tier is identified.
     */
    private final Map<String, MinMax> tiers = Maps.newHashMap();

    private ItemStackBuilder identifiedCrystal;
    private ItemStackBuilder identifiedMenuCrystal;
    private ItemStackBuilder lockedItem;
    private ItemStackBuilder unidentifiedCrystal;
    private ItemStackBuilder unlockedItem;

    private WorkerCrystal() {}

    public static WorkerCrystal get() {
        return instance;
    }

    /**
     * Writes the crystal's type name, tier and percentage under the slot's keys. The caller must
     * use the returned stack read back from the NBT wrapper.
     */
    public ItemStack addCrystal(ItemStack pickaxe, int slot, Crystal crystal) {
        NBTItemStack nbtStack = ItemStacks.toNBTItemStack(pickaxe);

        nbtStack.setString(String.format(KEY_CRYSTAL_TYPE, slot), crystal.getType().name());
        nbtStack.setString(String.format(KEY_CRYSTAL_TIER, slot), crystal.getTier());
        nbtStack.setInteger(String.format(KEY_CRYSTAL_PERCENTAGE, slot), crystal.getPercentage());

        return nbtStack.getItem();
    }

    public Crystal getCrystal(ItemStack stack, int slot) {
        NBTItemStack nbtStack = ItemStacks.toNBTItemStack(stack);

        // Only the type and tier keys are checked, so a missing percentage key does not hide the
        // crystal.
        if (hasCrystal(stack, slot)) {
            return new Crystal(CrystalType.from(nbtStack.getString(String.format(KEY_CRYSTAL_TYPE, slot))),
                    nbtStack.getString(String.format(KEY_CRYSTAL_TIER, slot)),
                    nbtStack.getInteger(String.format(KEY_CRYSTAL_PERCENTAGE, slot)));
        }

        return null;
    }

    /**
     * Gets the crystal on a NBT crystal stack.
     * Note: Only used with NBT tags applied for crystals.
     * @return crystal
     */
    public Crystal getCrystal(ItemStack stack) {
        // Reads the unformatted key templates, which are the same keys that
        // getIdentifiedCrystalItem and getUnidentifiedCrystalItem write onto loose crystal items.
        NBTItemStack nbtStack = ItemStacks.toNBTItemStack(stack);

        return new Crystal(CrystalType.from(nbtStack.getString(KEY_CRYSTAL_TYPE)), nbtStack.getString(KEY_CRYSTAL_TIER), nbtStack.getInteger(
                KEY_CRYSTAL_PERCENTAGE));
    }

    public ItemStackBuilder getCrystalItem(ItemStack stack, int slot) {
        // The slot must hold a crystal: getCrystal returns null otherwise, and reading its type
        // would then throw.
        Crystal crystal = getCrystal(stack, slot);
        return getIdentifiedCrystalItem(crystal.getType(), crystal.getTier(), crystal.getPercentage());
    }

    public ItemStackBuilder getCrystalMenuItem(ItemStack stack, int slot) {
        Crystal crystal = getCrystal(stack, slot);
        return getIdentifiedCrystalItem(crystal.getType(), crystal.getTier(), crystal.getPercentage(), true);
    }

    public List<Crystal> getCrystals(ItemStack pickaxe, CrystalType type) {
        if (pickaxe == null || pickaxe.getType() == Material.AIR) {
            return Collections.emptyList();
        }

        List<Crystal> crystals = Lists.newArrayList();

        // Only configured slots are scanned, locked or not, in the map's iteration order.
        for (Integer slot : limits.keySet()) {
            if (hasCrystal(pickaxe, slot)) {
                Crystal crystal = getCrystal(pickaxe, slot);

                if (crystal != null && crystal.getType() == type) {
                    crystals.add(crystal);
                }
            }
        }

        return crystals;
    }

    /**
     * Get a list of all the crystals in a pickaxe.
     * @param pickaxe to get crystals from
     */
    public List<Crystal> getCrystals(ItemStack pickaxe) {
        if (pickaxe == null || pickaxe.getType() == Material.AIR) {
            return Collections.emptyList();
        }

        List<Crystal> crystals = Lists.newArrayList();

        for (Integer slot : limits.keySet()) {
            if (hasCrystal(pickaxe, slot)) {
                Crystal crystal = getCrystal(pickaxe, slot);

                if (crystal != null) {
                    crystals.add(crystal);
                }
            }
        }

        return crystals;
    }

    /**
     * The menuItem flag picks the base item and lore template, but the display name always comes
     * from identifiedCrystal. Each {type}, {tier} and {percentage} placeholder is filled, and the
     * values are also stored as NBT, so getCrystal(stack) can rebuild the crystal later.
     */
    public ItemStackBuilder getIdentifiedCrystalItem(CrystalType type, String tier, int percentage, boolean menuItem) {
        List<String> lore = Lists.newArrayList();

        for (String line : (menuItem ? identifiedMenuCrystal : identifiedCrystal).getLore()) {
            lore.add(line.replace("{type}", type.getName())
                    .replace("{tier}", tier)
                    .replace("{percentage}", Integer.toString(percentage)));
        }

        return ItemStacks.builder((menuItem ? identifiedMenuCrystal : identifiedCrystal).build())
                .withNBTString(KEY_CRYSTAL_TYPE, type.name())
                .withNBTString(KEY_CRYSTAL_TIER, tier)
                .withNBTInteger(KEY_CRYSTAL_PERCENTAGE, percentage)
                .withNBTBoolean(KEY_CRYSTAL_IDENTIFIED, true)
                .withDisplayNameColoured(identifiedCrystal.getDisplayName()
                        .replace("{type}", type.getName())
                        .replace("{tier}", tier)
                        .replace("{percentage}", Integer.toString(percentage)))
                .withLoreColoured(lore);
    }

    public ItemStackBuilder getIdentifiedCrystalItem(CrystalType type, String tier, int percentage) {
        return getIdentifiedCrystalItem(type, tier, percentage, false);
    }

    public ItemStackBuilder getIdentifiedCrystalItem(Crystal crystal) {
        return getIdentifiedCrystalItem(crystal.getType(), crystal.getTier(), crystal.getPercentage());
    }

    public ItemStackBuilder getLockedItem(int slot) {
        return replaceLevelLore(lockedItem, slot);
    }

    public int getNextAvailableSlot(ItemStack stack) {
        // Returns the first unlocked slot without a crystal, in the map's iteration order, or -1
        // when every unlocked slot is filled or none is unlocked.
        for (Integer slot : limits.keySet()) {
            if (isUnlocked(stack, slot)) {
                if (getCrystal(stack, slot) == null) {
                    return slot;
                }
            }
        }

        return -1;
    }

    @Override
    public BPlugin getPlugin() {
        return plugin;
    }

    public int getRandomMultiplier(String tier) {
        // The tier must be configured (see isTier), since an unknown tier gives a null range here.
        MinMax range = tiers.get(tier);

        // nextInt excludes its bound, so the result lies in [min, max-1]: min 5 and max 10 give 5
        // to 9. If max is not above min, nextInt throws IllegalArgumentException.
        return random.nextInt(range.getMax() - range.getMin()) + range.getMin();
    }

    public ItemStackBuilder getUnidentifiedCrystalItem(CrystalType type, String tier) {
        // No percentage is stored: it is rolled only when the crystal is identified in
        // onPlayerInteract.
        return ItemStacks.builder(unidentifiedCrystal.build())
                .withNBTString(KEY_CRYSTAL_TYPE, type.name())
                .withNBTString(KEY_CRYSTAL_TIER, tier)
                .withNBTBoolean(KEY_CRYSTAL_IDENTIFIED, false)
                .withDisplayNameColoured(unidentifiedCrystal.getDisplayName()
                        .replace("{type}", type.getName())
                        .replace("{tier}", tier));
    }

    public ItemStackBuilder getUnlockedItem(int slot) {
        return replaceLevelLore(unlockedItem, slot);
    }

    public boolean hasCrystal(ItemStack pickaxe, int slot) {
        NBTItemStack nbtStack = ItemStacks.toNBTItemStack(pickaxe);

        return nbtStack.hasKey(String.format(KEY_CRYSTAL_TYPE, slot)) && nbtStack.hasKey(String.format(KEY_CRYSTAL_TIER, slot));
    }

    public boolean hasCrystalType(ItemStack stack, CrystalType type) {
        // Unlike getCrystals, only unlocked slots count here, so a crystal in a slot whose limit
        // the level no longer meets is ignored.
        for (Integer slot : limits.keySet()) {
            if (isUnlocked(stack, slot)) {
                Crystal crystal = getCrystal(stack, slot);

                if (crystal != null && crystal.getType() == type) {
                    return true;
                }
            }
        }

        return false;
    }

    public boolean isIdentifiedCrystal(ItemStack stack) {
        NBTItemStack nbtStack = ItemStacks.toNBTItemStack(stack);

        return nbtStack.hasKey(KEY_CRYSTAL_IDENTIFIED) && nbtStack.getBoolean(KEY_CRYSTAL_IDENTIFIED);
    }

    public boolean isTier(String tier) {
        return tiers.containsKey(tier);
    }

    /**
     * An unconfigured slot is never unlocked; with limits {1: 10}, level 12 unlocks slot 1.
     */
    public boolean isUnlocked(ItemStack stack, int slot) {
        NBTItemStack nbtStack = ItemStacks.toNBTItemStack(stack);

        // The level is stored by WorkerPickaxe under its own key on the same item.
        int level = nbtStack.getInteger(WorkerPickaxe.KEY_LEVEL);

        if (!limits.containsKey(slot)) {
            return false;
        }

        return limits.get(slot) <= level;
    }

    @EventHandler
    public void onAutoSell(AutoSellEvent event) {
        ItemStack hand = event.getPlayer().getItemInHand();

        if (hand == null) {
            return;
        }

        // Each SELL crystal pays its own share of the sale price on top of it: a price of 200 and
        // a crystal of 25 give an extra 50.
        for (Crystal crystal : getCrystals(hand, CrystalType.SELL)) {
            VaultEco.payMoney(event.getPrice() * (crystal.getPercentage() / 100D), event.getPlayer());
        }
    }

    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent event) {
        Player player = event.getPlayer();
        ItemStack stack = player.getItemInHand();

        if (stack == null) {
            return;
        }

        // Right-clicking air with an enabled pickaxe only opens the menu, so crystal
        // identification is never reached.
        if (event.getAction() == Action.RIGHT_CLICK_AIR && WorkerPickaxe.get().isEnabled(stack.getType())) {
            player.openInventory(new InvCrystalMenu(stack).getInventory());
            return;
        }

        NBTItemStack nbtStack = ItemStacks.toNBTItemStack(stack);

        // Only an item explicitly tagged as unidentified gets here. Identified crystals and
        // untagged items are left alone.
        if (nbtStack.hasKey(KEY_CRYSTAL_IDENTIFIED) && !nbtStack.getBoolean(KEY_CRYSTAL_IDENTIFIED)) {
            // The crystal is read before the held stack is shrunk or cleared.
            Crystal crystal = getCrystal(stack);

            // One item of the held stack is consumed, and a last item empties the hand.
            if (stack.getAmount() <= 1) {
                player.setItemInHand(null);
            } else {
                stack.setAmount(stack.getAmount() - 1);
            }

            // The percentage is rolled now, within the tier's configured range. A crystal that does
            // not fit drops at the player's feet.
            player.getInventory().addItem(get().getIdentifiedCrystalItem(crystal.getType(), crystal.getTier(),
                    getRandomMultiplier(crystal.getTier())).build()).values()
                    .forEach(rest -> player.getWorld().dropItem(player.getLocation(), rest));
            // The client refresh runs as a main-thread task, after this handler returns.
            Bukkit.getScheduler().runTask(plugin, player::updateInventory);
        }
    }

    @Override
    public void onRegister() {
        ResourceSection section = Config.CRYSTALS_LIMITS.getAsResourceSection();

        for (String key : section.getKeys()) {
            // parseInt rejects a non-numeric slot key, which is logged and skipped while the rest
            // load.
            try {
                limits.put(Integer.parseInt(key), section.getInt(key));
            } catch (NumberFormatException e) {
                plugin.getConsole().warn("Failed an item in crystals.limits: &ckey and value must be an integer");
            }
        }

        section = Config.CRYSTALS_TIERS.getAsResourceSection();

        for (String key : section.getKeys()) {
            // Each tier section needs min and max entries, which getRandomMultiplier uses as its
            // range.
            tiers.put(key, new MinMax(section.getSection(key).getInt("min"), section.getSection(key).getInt("max")));
        }

        unidentifiedCrystal = ItemStacks.toItemStackBuilder(Config.CRYSTALS_ITEMS_UNIDENTIFIED.getAsResourceSection());
        identifiedCrystal = ItemStacks.toItemStackBuilder(Config.CRYSTALS_ITEMS_IDENTIFIED.getAsResourceSection());
        identifiedMenuCrystal = ItemStacks.toItemStackBuilder(Config.CRYSTALS_ITEMS_IDENTIFIED_MENU.getAsResourceSection());
        unlockedItem = ItemStacks.toItemStackBuilder(Config.CRYSTALS_ITEM_TYPES_UNLOCKED.getAsResourceSection());
        lockedItem = ItemStacks.toItemStackBuilder(Config.CRYSTALS_ITEM_TYPES_LOCKED.getAsResourceSection());
    }

    @EventHandler
    public void onTELucky(TELuckyEvent event) {
        ItemStack hand = event.getPlayer().getItemInHand();

        if (hand == null) {
            return;
        }

        // toAdd is an int, and each += truncates the crystal's share: 10 tokens with a 15 crystal
        // adds 1, not 1.5.
        int toAdd = 0;

        for (Crystal crystal : getCrystals(hand, CrystalType.TOKEN)) {
            toAdd += event.getTokens() * (crystal.getPercentage() / 100D);
        }

        // The bonus is added to the event's tokens rather than paid out separately.
        event.setTokens(event.getTokens() + toAdd);
    }

    @Override
    public void onUnregister() {
        // The crystal templates are left as they are until the next onRegister replaces them.
        limits.clear();
        tiers.clear();
        unlockedItem = null;
        lockedItem = null;
    }

    /**
     * Removes all three of the slot's keys, so hasCrystal is false afterwards. The caller must use
     * the returned stack.
     */
    public ItemStack removeCrystal(ItemStack pickaxe, int slot) {
        NBTItemStack nbtStack = ItemStacks.toNBTItemStack(pickaxe);

        nbtStack.removeKey(String.format(KEY_CRYSTAL_TYPE, slot));
        nbtStack.removeKey(String.format(KEY_CRYSTAL_TIER, slot));
        nbtStack.removeKey(String.format(KEY_CRYSTAL_PERCENTAGE, slot));

        return nbtStack.getItem();
    }

    private ItemStackBuilder replaceLevelLore(ItemStackBuilder builder, int slot) {
        // An unconfigured slot shows -1 as its level.
        int level = limits.getOrDefault(slot, -1);

        ItemStack stack = builder.build();
        ItemMeta meta = stack.getItemMeta();
        if (meta.hasLore()) {
            List<String> lore = Lists.newArrayList();
            for (String line : meta.getLore()) {
                // The level is formatted for the default locale, so 1500 reads as 1,500 in English
                // locales.
                lore.add(line.replace("{level}", NumberFormat.getNumberInstance().format(level)));
            }
            meta.setLore(Messages.colour(lore));
            stack.setItemMeta(meta);
        }
        // A fresh builder is returned each time, so the stored template's lore keeps its {level}
        // placeholder.
        return ItemStacks.builder(stack);
    }
}
