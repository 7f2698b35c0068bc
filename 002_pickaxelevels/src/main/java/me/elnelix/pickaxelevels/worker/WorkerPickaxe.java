package me.elnelix.pickaxelevels.worker;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.sk89q.worldguard.bukkit.WorldGuardPlugin;
import com.sk89q.worldguard.protection.ApplicableRegionSet;
import com.sk89q.worldguard.protection.flags.DefaultFlag;
import com.welvinia.tokenenchant.api.EnchantHandler;
import com.welvinia.tokenenchant.api.EnchantInfo;
import com.welvinia.tokenenchant.api.PotionHandler;
import com.welvinia.tokenenchant.c.m;

import java.lang.reflect.Method;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import me.elnelix.commons.itemstack.ItemStackBuilder;
import me.elnelix.commons.itemstack.ItemStacks;
import me.elnelix.commons.itemstack.nbt.NBTItemStack;
import me.elnelix.commons.register.worker.BWorker;
import me.elnelix.commons.resource.ResourceSection;
import me.elnelix.commons.util.Messages;
import me.elnelix.commons.util.reflect.Reflection;
import me.elnelix.pickaxelevels.crystal.Crystal;
import me.elnelix.pickaxelevels.crystal.CrystalType;
import me.elnelix.pickaxelevels.events.PickaxeXPGainEvent;
import me.elnelix.pickaxelevels.events.PickaxeXPRequiredEvent;
import me.elnelix.pickaxelevels.resource.yml.Config;
import me.elnelix.pickaxelevels.tool.ToolType;
import me.elnelix.pickaxelevels.util.RomanNumeral;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.metadata.FixedMetadataValue;

public class WorkerPickaxe extends BWorker {

	public static final String KEY_BLOCK_BREAKS = "pl_block_breaks";
	public static final String KEY_EXPERIENCE = "pl_experience";
	public static final String KEY_LEVEL = "pl_level";
	public static final String KEY_LIQUID_EXP = "pl_liquid_exp";
	public static final String KEY_PLAYER_PLACED = "pl_player_placed";

	/**
	 * The unique ID stored on every pickaxe item.
	 */
	public static final String KEY_UUID = "pl_uuid";

	private static final WorkerPickaxe instance = new WorkerPickaxe();

	private final Map<ToolType, Boolean> enabled = Maps.newConcurrentMap();
	private ScheduledExecutorService executor;
	private final Map<Material, Integer> experience = Maps.newConcurrentMap();
	private final NumberFormat formatter = NumberFormat.getNumberInstance();
	private final Map<Integer, Integer> levels = Maps.newConcurrentMap();
	private final Map<Integer, List<String>> rewards = Maps.newConcurrentMap();

	private Method hasPotionEffectMethod;
	private ItemStackBuilder builder;
	private LoreUpdateThread thread;
	private WorldGuardPlugin worldGuard;

	private WorkerPickaxe() {}

	public static WorkerPickaxe get() {
		return instance;
	}

	/**
	 * Add experience to a pickaxe item stack and return the updated
	 * pickaxe item stack.
	 *
	 * @param player    the player owning the pickaxe
	 * @param item      the pickaxe to add experience to
	 * @param addingExp the experience to be added
	 * @param blockBroken whether the experience comes from a broken block, which is counted
	 * @return the updated item stack
	 */
	public ItemStack addExperience(Player player, ItemStack item, double addingExp, boolean blockBroken) {
		NBTItemStack nbtItem = ItemStacks.toNBTItemStack(item);
		item = nbtItem.getItem();

		int blocks = nbtItem.getInteger(KEY_BLOCK_BREAKS) + (blockBroken ? 1 : 0);
		double currentExp = nbtItem.getDouble(KEY_EXPERIENCE);
		int level = nbtItem.getInteger(KEY_LEVEL);

		// A missing or zero level is treated as level 1.

		if (level == 0) {
			level = 1;
		}

		double neededExp;

		// Each pass levels up once if the total strictly exceeds the requirement. Reaching it
		// exactly does not level up. The surplus carries in addingExp and currentExp resets to 0.
		// Example: current 80, needed 100, adding 50 gives level+1, current 0, adding 30, then the
		// next level's requirement is tested.
		do {
			neededExp = getRequiredXP(player, level);

			if (currentExp + addingExp > neededExp) {
				level++;

				// These three lines always leave currentExp at 0 and subtract only the part used
				// to fill this level.
				double required = neededExp - currentExp;
				currentExp += required;
				currentExp -= neededExp;
				addingExp -= required;

				// rewardPlayer runs the commands on a later tick of the server thread.
				rewardPlayer(player, level);
			} else {
				currentExp += addingExp;
				break;
			}
		} while (addingExp > 0);

		// Lore
		// ----

		int percentage = (int) (currentExp * 100 / neededExp);

		List<String> lore = Lists.newArrayList();

		if (hasPotionEffectMethod != null) {
			for (final EnchantHandler enchantment : m.c()) {
				if (enchantment instanceof PotionHandler) {
					EnchantInfo info = (EnchantInfo) Reflection.invokeMethod(hasPotionEffectMethod, enchantment, player, item);

					if (info != null) {
						lore.add(String.format("%s%s %s", getEnchantPrefix(info.getName()), info.getName(),
								RomanNumeral.toRoman(info.getLevel())));
					}
				}
			}
		}

		// Max lore is chosen only when the required XP is exactly Integer.MAX_VALUE, so a listener
		// that changes it hides the max state.
		for (String string : (neededExp == Integer.MAX_VALUE) ? Config.PICKAXE_MAX_LORE.getAsStringList()
				: Config.PICKAXE_LORE.getAsStringList()) {

			lore.add(string.replace("{blocks_broken}", formatter.format(blocks))
					.replace("{current_exp}", formatter.format(currentExp))
					.replace("{needed_exp}", formatter.format(neededExp)).replace("{level}", formatter.format(level))
					.replace("{percentage}", Integer.toString(percentage)));
		}

		for (Crystal crystal : WorkerCrystal.get().getCrystals(item)) {
			lore.add(Config.PICKAXE_TOKEN_FORMAT.getAsString().replace("{tier}", crystal.getTier())
					.replace("{type}", crystal.getType().getName()).replace("{percentage}", Integer.toString(crystal.getPercentage())));
		}

		// Apply
		// -----

		ItemMeta meta = item.getItemMeta();
		meta.setLore(Messages.colour(lore));
		item.setItemMeta(meta);

		nbtItem.setInteger(KEY_LEVEL, level);
		nbtItem.setDouble(KEY_EXPERIENCE, currentExp);
		nbtItem.setInteger(KEY_BLOCK_BREAKS, blocks);

		if (!nbtItem.hasKey(KEY_UUID)) {
			nbtItem.setString(KEY_UUID, UUID.randomUUID().toString());
		}

		return nbtItem.getItem();
	}

	/**
	 * Can the block break based on world guard region protection?
	 *
	 * @param block the block to be broken
	 * @return false if the block can't be built in a region
	 */
	private boolean canBuild(Block block) {

		// Regions are checked at the block's own location.
		ApplicableRegionSet set = worldGuard.getRegionManager(block.getWorld())
				.getApplicableRegions(block.getLocation());

		// We allow by default - i.e. no applicable regions.

		if (set.size() == 0)
			return true;

		// Otherwise, we check to see if there's a block break flag setting.

		return set.allows(DefaultFlag.BLOCK_BREAK);
	}

	/**
	 * Get the enchant prefix.
	 *
	 * @param enchant the enchant name
	 * @return the prefix to use
	 */
	private String getEnchantPrefix(String enchant) {
		ResourceSection section = Config.PICKAXE_CUSTOM_ENCHANT_PREFIX.getAsResourceSection();

		for (String key : section.getKeys()) {
			// The first section key that prefixes the enchant name, case-insensitively, wins.
			// Overlapping keys depend on key iteration order.
			if (enchant.toLowerCase().startsWith(key.toLowerCase())) {
				return section.getString(key);
			}
		}

		// This fallback prefix is used when no custom key matches.
		return Config.PICKAXE_ENCHANT_PREFIX.getAsString();
	}

	/**
	 * Gets the exp required for the next level.
	 *
	 * @param player the player for the event
	 * @param level  the current level
	 * @return the experience
	 */
	public double getRequiredXP(Player player, int level) {
		// The default comes from levels at key level + 1 of this method's own parameter. A missing
		// key yields Integer.MAX_VALUE, which the lore treats as max level. Listeners may change
		// the value.
		PickaxeXPRequiredEvent event = new PickaxeXPRequiredEvent(player, level,
				levels.getOrDefault(level + 1, Integer.MAX_VALUE));

		Bukkit.getPluginManager().callEvent(event);

		return event.getRequired();
	}

	/**
	 * Get an item stack builder with the set liquid experience value.
	 *
	 * @param xp the xp value to save
	 * @return the item stack builder.
	 */
	public ItemStackBuilder getStackBuilder(int xp) {
		return builder.withNBTInteger(KEY_LIQUID_EXP, xp);
	}

	/**
	 * Gets if a tool type if enabled.
	 *
	 * @param tool the tool to check
	 * @return true if the tool is enabled
	 */
	public boolean isEnabled(ToolType tool) {
		// A tool type absent from the config counts as disabled.
		return enabled.containsKey(tool) && enabled.get(tool);
	}

	/**
	 * Gets if a material's tool type is enabled to use the levelling system.
	 *
	 * @param material the material to check
	 * @return true if the material's tool type is enabled
	 */
	public boolean isEnabled(Material material) {
		final ToolType type = ToolType.from(material);

		return type != null && isEnabled(type);
	}

	/**
	 * Match two pickaxes based on their unique IDs.
	 *
	 * @param pickaxe1 the first pickaxe to compare
	 * @param pickaxe2 the second pickaxe to compare
	 * @return true if the pickaxes match - same pickaxe
	 */
	public boolean isEqual(ItemStack pickaxe1, ItemStack pickaxe2) {
		final NBTItemStack nbtTool1 = ItemStacks.toNBTItemStack(pickaxe1);
		final NBTItemStack nbtTool2 = ItemStacks.toNBTItemStack(pickaxe2);

		// Stacks without a UUID never match, even when they are the same item.
		return nbtTool1.hasKey(KEY_UUID) && nbtTool2.hasKey(KEY_UUID)
				&& nbtTool1.getString(KEY_UUID).equals(nbtTool2.getString(KEY_UUID));
	}

	@EventHandler(ignoreCancelled = true)
	public void onBlockBreak(BlockBreakEvent event) {

		Player player = event.getPlayer();
		Block block = event.getBlock();
		Material material = block.getType();

		ItemStack tool = player.getItemInHand();

		// Allowed tool?
		if (tool == null || !isEnabled(tool.getType()) || !canBuild(event.getBlock()))
			return;

		// Valid block material and not placed by a player?
		if (!experience.containsKey(material) || block.hasMetadata(KEY_PLAYER_PLACED))
			return;

		// Scheduler
		// ---------
		// We schedule the lore actualization.

		int slot = -1;

		// The first slot whose stack equals the held tool is used, so an identical stack earlier
		// in the inventory is picked instead.
		for (int i = 0; i < player.getInventory().getContents().length; i++) {
			if (tool.equals(player.getInventory().getContents()[i])) {
				slot = i;
				break;
			}
		}

		// Is inventory held item?
		
		if (slot == -1)
			return;

		int exp = experience.get(material);
		int toAdd = 0;

		for (final Crystal crystal : WorkerCrystal.get().getCrystals(tool, CrystalType.XP)) {
			// The compound assignment truncates to int after each crystal. Example: exp 5 with two
			// 30% crystals gives 1.5 to 1, then 2.5 to 2, so exp becomes 7.
			toAdd += (exp * (crystal.getPercentage() / 100.0));
		}

		exp += toAdd;

		final PickaxeXPGainEvent xpGainEvent = new PickaxeXPGainEvent(player, exp);
		Bukkit.getPluginManager().callEvent(xpGainEvent);

		NBTItemStack nbtTool = ItemStacks.toNBTItemStack(tool);
		boolean newItem = false;

		// The UUID is set before queueing so the queued copy can be matched to the live pickaxe by
		// isEqual.
		if (!nbtTool.hasKey(KEY_UUID)) {
			nbtTool.setString(KEY_UUID, UUID.randomUUID().toString());
			newItem = true;
		}

		LoreUpdateThread.schedule.add(new ScheduledAddExperience(player, nbtTool.getItem(),
				xpGainEvent.getExperience(), slot, newItem));
	}

	@EventHandler
	public void onBlockPlace(BlockPlaceEvent event) {
		if (event.getPlayer().getGameMode() != GameMode.CREATIVE) {
			// Creative-mode placements are not marked, so breaking them still grants XP. Bukkit
			// metadata lives in memory only and is lost when the block is unloaded or the server
			// restarts.
			event.getBlock().setMetadata(KEY_PLAYER_PLACED, new FixedMetadataValue(plugin, true));
		}
	}

	// Liquid experience is applied by clicking it onto an enabled tool
	// in an inventory slot.

	@EventHandler
	public void onInventoryClick(InventoryClickEvent event) {
		// This cast assumes the clicker is always a player.
		final Player player = (Player) event.getWhoClicked();
		final ItemStack cursor = event.getCursor();
		ItemStack item = event.getCurrentItem();

		// No item on player's mouse?

		if (cursor == null || cursor.getType() == Material.AIR)
			return;

		// Identifier key does not exist OR not an enabled tool?

		NBTItemStack stack = ItemStacks.toNBTItemStack(cursor);

		if (!stack.hasKey(KEY_LIQUID_EXP))
			return;

		if (item == null || !isEnabled(item.getType()))
			return;

		// The whole cursor stack is consumed, worth its per-item value times the amount.
		int exp = stack.getInteger(KEY_LIQUID_EXP) * cursor.getAmount();
		item = addExperience(player, item, exp, false);

		// Reset/update the player's items.

		if (item == null)
			return;

		// The liquid experience has been used up, so clear the cursor.

		event.setCursor(null);

		// Set the corresponding slot.

		event.setCurrentItem(item);

		// Resend the inventory on the next tick.

		Bukkit.getScheduler().runTaskLater(plugin, player::updateInventory, 1L);
	}

	/**
	 * Our method of preventing the holder consuming the experience bottle.
	 *
	 * @param event the event called by bukkit
	 */
	@EventHandler
	public void onPlayerInteract(PlayerInteractEvent event) {
		if (!event.hasItem() || !ItemStacks.toNBTItemStack(event.getItem()).hasKey(KEY_LIQUID_EXP))
			return;

		// Denying the item use keeps the liquid experience bottle from being thrown or consumed.
		event.setUseItemInHand(Event.Result.DENY);
	}

	public void onRegister() {
		// If no hasPotionEffect(Player, ItemStack) is found, the method stays null and
		// addExperience leaves out the enchant lore lines.
		for (Method method : PotionHandler.class.getDeclaredMethods()) {
			if (method.getName().equals("hasPotionEffect")
					&& Arrays.equals(method.getParameterTypes(), new Class[] { Player.class, ItemStack.class })) {
				Reflection.setAccessible(method, true);
				hasPotionEffectMethod = method;
				break;
			}
		}

		plugin.getConsole().info("Method: %s",
				hasPotionEffectMethod != null ? hasPotionEffectMethod : "not found.");

		// Enabled types
		// -------------

		ResourceSection section = Config.PICKAXE_ENABLED.getAsResourceSection();

		for (String string : section.getKeys()) {

			// Unknown tool names are skipped without a warning, unlike materials and levels.
			ToolType tool = ToolType.from(string);

			if (tool == null)
				continue;

			enabled.put(tool, section.getBoolean(string));
		}

		// Experience
		// ----------

		section = Config.LEVEL_EXPERIENCE.getAsResourceSection();

		for (String string : section.getKeys()) {

			Material material = Material.matchMaterial(string);

			if (material == null) {
				plugin.getConsole().warn("Unknown material in level.experience section: &c%s", string);
				continue;
			}

			experience.put(material, section.getInt(string));
		}

		// Levels
		// ------

		int level;
		section = Config.LEVEL_LEVELS.getAsResourceSection();

		for (String string : section.getKeys()) {

			try {
				// Non-numeric level keys are skipped with a warning, and the last valid value per
				// level wins.
				level = Integer.parseInt(string);
			} catch (NumberFormatException ex) {
				plugin.getConsole().warn("Level must be an integer, not: &c%s", string);
				continue;
			}

			levels.put(level, section.getInt(string));
		}

		// Rewards
		// -------

		section = Config.LEVEL_REWARDS.getAsResourceSection();

		for (String string : section.getKeys()) {

			try {
				level = Integer.parseInt(string);
			} catch (NumberFormatException ex) {
				plugin.getConsole().warn("Level must be an integer, not: &c%s", string);
				continue;
			}

			// Rewards load after levels because only levels present in the levels section may
			// carry rewards.
			if (!levels.containsKey(level)) {
				plugin.getConsole().warn("Failed to load reward for level &c%s&r: not in levels section.", level);
				continue;
			}

			rewards.put(level, section.getStringList(string));
		}

		// Liquid experience item
		// ----------------------

		builder = ItemStacks.toItemStackBuilder(Config.LIQUID_EXP.getAsResourceSection());

		// Dependencies
		// ------------

		worldGuard = (WorldGuardPlugin) Bukkit.getPluginManager().getPlugin("WorldGuard");

		// The class that updates pickaxes and level-ups.
		thread = new LoreUpdateThread(plugin);
		// The single-thread executor runs only the lore update loop. onUnregister stops it through
		// setRunning(false) and shuts the executor down.
		executor = Executors.newScheduledThreadPool(1);
		executor.execute(thread);
	}

	public void onUnregister() {
		if (thread != null) {
			thread.setRunning(false);
			executor.shutdown();
		}

		// The maps are cleared so that a later onRegister reloads from config without stale
		// entries.
		enabled.clear();
		experience.clear();
		levels.clear();
		rewards.clear();
	}

	/**
	 * Reward a player with commands listed in the level rewards section of the main config.
	 * <br><br>
	 * Note that the commands are always run on the main thread.
	 *
	 * @param player the player to reward
	 * @param level the level the pickaxe has reached
	 */
	private void rewardPlayer(final Player player, int level) {
		if (!rewards.containsKey(level)) {
			return;
		}

		// Commands are dispatched as the console on the main thread, with {player} and {uuid}
		// replaced.
		Bukkit.getScheduler().runTask(plugin, () -> {
			for (String cmd : rewards.get(level)) {
				Bukkit.dispatchCommand(Bukkit.getConsoleSender(), cmd.replace("{player}", player.getName())
						.replace("{uuid}", player.getUniqueId().toString()));
			}
		});
	}

	/**
	 * This class is added to the queue that updates pickaxe items.
	 */
	static class ScheduledAddExperience {

		/**
		 * How much experience to add.
		 */
		double addingExp;

		/**
		 * Whether the item was just given its unique ID.
		 */
		boolean newItem;

		/**
		 * The player who is holding the item.
		 */
		Player player;

		/**
		 * The inventory slot of the tool.
		 */
		int slot;

		/**
		 * The item stack of the tool.
		 */
		ItemStack stack;

		ScheduledAddExperience(Player player, ItemStack stack, double addingExp, int slot, boolean newItem) {
			this.player = player;
			this.stack = stack;
			this.addingExp = addingExp;
			this.slot = slot;
			this.newItem = newItem;
		}
	}
}
