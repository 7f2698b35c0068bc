/*
 * Keeps the server's registered mines and the auto-miners currently spawned for players. Mines are
 * read from mines.json in the plugin data folder when the manager is built, are saved again
 * whenever one is registered, and are saved once more by onDisable after every active miner has
 * been despawned. Lookups match a mine by its WorldGuard region id, or by location through the
 * WorldGuard regions that apply at that point. The class also builds time-voucher items from the
 * configured title and lore.
 */
package me.mylogo.prisonautominer.miner;

import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import me.mylogo.prisonautominer.JsonSerialization;
import me.mylogo.prisonautominer.PrisonAutoMiner;
import me.mylogo.prisonautominer.PrisonConfig;
import me.mylogo.prisonautominer.WorldLocation;
import me.mylogo.prisonautominer.items.ItemBuilder;
import me.mylogo.prisonautominer.items.NBTItem;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

@SuppressWarnings("deprecation")
public class MinerManager {

	private PrisonAutoMiner plugin;
	private Set<ActiveMiner> activeMiners;

	private JsonSerialization<Mine> mineJsonSerialization;
	private List<Mine> mines;

	public MinerManager(PrisonAutoMiner plugin) {
		this.plugin = plugin;
		this.activeMiners = new HashSet<>();
		// The serializer writes each mine with Mine::save and rebuilds it from JSON with the
		// plugin. It gets its target file from getFile.
		this.mineJsonSerialization = new JsonSerialization<>(Mine::save, j -> new Mine(j, plugin), this::getFile);
		this.mines = mineJsonSerialization.read();
	}

	/**
	 * The temp flag selects mines.tmp instead of mines.json.
	 */
	private File getFile(boolean temp) {
		return new File(plugin.getDataFolder(), "mines." + (temp ? "tmp" : "json"));
	}

	public void onDisable() {
		// Loops over a copy of the set, so the loop is unaffected if despawning removes a miner
		// through removeMiner.
		new HashSet<>(activeMiners).forEach(ActiveMiner::despawn);
		saveMines();
	}

	public void saveMines() {
		this.mineJsonSerialization.save(this.mines);
	}

	public ActiveMiner getActiveMinerOf(UUID player) {
		// Returns the first active miner whose info owner equals the id, or null if there is none.
		return activeMiners.stream().filter(m -> m.getInfo().getOwner().equals(player)).findFirst().orElse(null);
	}

	public Mine getMine(String wgId) {
		// Ids are compared without case, so "Main" finds a mine registered as "main".
		return this.mines.stream().filter(m -> m.getWorldGuardId().equalsIgnoreCase(wgId)).findFirst().orElse(null);
	}

	public Mine getMineAt(Location loc) {
		// Returns the first applicable region whose id is a registered mine, following the region
		// set's iteration order, or null.
		for (ProtectedRegion region : plugin.getWorldGuard().getRegionManager(loc.getWorld())
				.getApplicableRegions(loc).getRegions()) {
			Mine mine = getMine(region.getId());
			if (mine != null) {
				return mine;
			}
		}
		return null;
	}

	public Mine registerMine(String wgId, WorldLocation loc, ProtectedRegion reg) {
		// A duplicate id, even one that differs only in case, is rejected with null.
		if (getMine(wgId) != null) {
			return null;
		}
		Mine mine = new Mine(wgId, loc, reg);
		this.mines.add(mine);
		// The mine is saved at once, so it survives a crash before shutdown.
		saveMines();
		return mine;
	}

	void removeMiner(ActiveMiner miner) {
		activeMiners.remove(miner);
	}

	public ActiveMiner spawnAutoMiner(Player p, Mine mine) {
		// Returns null instead of spawning a second miner for a player who already owns one.
		if (getActiveMinerOf(p.getUniqueId()) != null) {
			return null;
		}
		ActiveMiner activeMiner = new ActiveMiner(plugin, p, mine);
		activeMiners.add(activeMiner);
		return activeMiner;
	}
	
	public ItemStack getTimeVoucher(long time) {
		PrisonConfig conf = plugin.getPrisonConfig();
		String timeString = conf.getTimeFrom(time);
		List<String> timeVoucherLore = conf.getTimeVoucherLore().stream()
				.map(s -> s.replace("%time%", timeString)).collect(Collectors.toList());
		// Every %time% in the title and in each lore line becomes the config's formatted text for
		// the time value.
		String timeVoucherTitle = conf.getTimeVoucherTitle().replace("%time%", timeString);
		
		// The raw time value is stored on the item as the NBT long "time_voucher".
		return new NBTItem(new ItemBuilder(
				Material.PRISMARINE_SHARD)
				.setName(timeVoucherTitle)
				.setLore(timeVoucherLore).build())
				.setLong("time_voucher", time).asBukkitCopy();
	}

}
