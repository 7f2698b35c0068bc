/*
 * Drives one player's mining NPC inside a Mine: the constructor spawns a Citizens NPC dressed as
 * the player and schedules update every 2 server ticks. Each update uses up part of the MinerInfo
 * time budget and periodically checks the player's distance from the mine origin. It then either
 * digs straight down to the mine floor or walks between random points on the floor's edges,
 * breaking blocks in its path. Each broken block is priced through the AutoSell shop by sellItems
 * and addMoney and counted, and checkBroken turns the count into token and key rewards. despawn
 * stops the task and removes the NPC.
 */
package me.mylogo.prisonautominer.miner;

import com.sk89q.worldedit.BlockVector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import me.clip.autosell.AutoSellAPI;
import me.clip.autosell.multipliers.Multipliers;
import me.clip.autosell.objects.SellResponse;
import me.clip.autosell.objects.SellResponseType;
import me.clip.autosell.objects.Shop;
import me.mylogo.prisonautominer.PrisonAutoMiner;
import me.mylogo.prisonautominer.PrisonConfig;
import me.mylogo.prisonautominer.items.ItemBuilder;
import me.mylogo.prisonautominer.items.Ref;
import me.mylogo.prisonautominer.user.UserInfo;

import net.citizensnpcs.api.CitizensAPI;
import net.citizensnpcs.api.npc.NPC;
import net.citizensnpcs.api.trait.trait.Equipment;
import net.citizensnpcs.npc.skin.SkinnableEntity;
import net.citizensnpcs.util.PlayerAnimation;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class ActiveMiner {
    /**
     * Time deducted from MinerInfo per update; at the nominal 20 ticks per second the 2-tick
     * period is 100 ms, so the budget tracks real time only while the server keeps that rate.
     */
    public static final long TIME_PER_TICK = 100;
    // milliseconds

    private PrisonAutoMiner plugin;
    private Player player;
    private Mine mine;
    private UserInfo userInfo;

    private NPC npc;

    /**
     * Repeating task started in the constructor; despawn cancels it.
     */
    private BukkitRunnable runnable;
    /**
     * Number of upcoming updates to skip after the timing and distance checks; each phase sets it
     * to pace breaking and to pause 10 updates between phases and targets.
     */
    private int tickBreak;

    /**
     * Starts true so a new miner first digs a shaft down to the mine floor; once false it stays in
     * the horizontal phase for the rest of its life.
     */
    private boolean diggingDown = true;
    /**
     * Horizontal target at a block center on the mine's bottom edge, null when a new one must be
     * picked.
     */
    private Vector targetBlock;
    /**
     * Counts down once per update; the distance check runs when it reaches zero.
     */
    private int checkDistance = 20; // check distance every 20 updates

    public ActiveMiner(PrisonAutoMiner plugin, Player player, Mine mine) {
        this.plugin = plugin;
        this.player = player;
        this.mine = mine;
        this.userInfo = plugin.getUserManager().getInfo(player);

        spawnNPC();

        this.runnable = new BukkitRunnable() {
            @Override
            public void run() {
                update();
            }
        };
        // No initial delay, then every 2 ticks; the NPC is spawned just above because update reads
        // its entity on the first run.
        this.runnable.runTaskTimer(plugin, 0, 2);
    }

    private void spawnNPC() {
        npc = CitizensAPI.getNPCRegistry().createNPC(EntityType.PLAYER, "§e§l" + player.getName() + "'s Miner");
        npc.spawn(player.getLocation());
        // The skin is copied from the player only when the spawned entity supports skins.
        if (npc.getEntity() instanceof SkinnableEntity) {
            SkinnableEntity skinnableEntity = (SkinnableEntity) npc.getEntity();
            skinnableEntity.setSkinName(player.getName(), true);
        }
        Equipment equipment = npc.getTrait(Equipment.class);
        equipment.set(Equipment.EquipmentSlot.HAND, new ItemStack(Material.DIAMOND_PICKAXE));
        equipment.set(Equipment.EquipmentSlot.HELMET, new ItemStack(Material.DIAMOND_HELMET));
    }

    /**
     * Pays out one reward when at least howManyReward blocks have been counted, subtracting that
     * many so leftover progress carries over; at most one reward per call, so with a threshold of
     * 100 a counter of 250 pays once and keeps 150 for later calls.
     */
    private void checkBroken() {
        MinerInfo minerInfo = userInfo.getMinerInfo();
        PrisonConfig prisonConfig = plugin.getPrisonConfig();
        int howManyReward = prisonConfig.getHowManyReward();
        if (minerInfo.getBroken() >= howManyReward) {
            minerInfo.subBroken(howManyReward);
            // give tokens reward here
            int tokens = prisonConfig.getRandomTokenAmount();
            // Magic-tokens bonus of up to half the base per level, truncated back to int by the
            // compound assignment: base 10, level 2 and random 0.5 give 10 + 5 = 15.
            tokens += (tokens * Math.random() * minerInfo.getMagicTokensLevel()) / 2;
            if (tokens != 0) {
                String tokensMsg = prisonConfig.getMinerFoundTokens();
                if (tokensMsg.length() != 1) {
                    player.sendMessage(tokensMsg.replace("%tokens%", String.valueOf(tokens)));
                }
                minerInfo.addTokensCollected(tokens);
            }

            // handle keys here
            PrisonConfig.KeyInfo keyInfo = prisonConfig.getRandomKey();
            if (keyInfo != null) {
                String keyMsg = prisonConfig.getMinerFoundKey();
                if (keyMsg.length() != 1) {
                    player.sendMessage(keyMsg.replace("%key%", keyInfo.getName()));
                }
                // Key count from 1 to lockLevel inclusive: lockLevel 3 maps random in [0,1) to
                // [1,4) and truncation yields 1, 2 or 3.
                int amount = (int) (Math.random() * minerInfo.getLockLevel() + 1);
                // Ids other than the three listed still send the message but add no keys.
                switch (keyInfo.getId()) {
                    case "mine":
                        minerInfo.addMineKey(amount);
                        break;
                    case "rare":
                        minerInfo.addRareKey(amount);
                        break;
                    case "legendary":
                        minerInfo.addLegendaryKey(amount);
                        break;
                }
            }
        }
    }

    private void swingArm() {
        // Casts the NPC entity to Player, so it relies on the NPC having been created with
        // EntityType.PLAYER.
        PlayerAnimation.ARM_SWING.play(((Player) npc.getEntity()));
    }
    
    private void update() {
        MinerInfo minerInfo = userInfo.getMinerInfo();
        // Time runs down on every update, including paused ones; removeTimeLeft clamps at zero so
        // the check below catches exhaustion.
        minerInfo.removeTimeLeft(TIME_PER_TICK);
        if (minerInfo.getTimeLeft() <= 0) {
            player.sendMessage("§e§lMINER §8» §cYour miner's time has run out");
            // despawn cancels this task, and the return keeps the rest of this update away from
            // the removed NPC.
            despawn();
            return;
        } else {
            Ref.sendActionBar(player, "§eMiner: §f" + plugin.getPrisonConfig().getTimeFrom(minerInfo.getTimeLeft()));
        }

        // every 20 updates check whether the player went too far away from the mine
        if (--checkDistance <= 0) {
            if (tooFarWayFromPlayer(player.getLocation())) {
                player.sendMessage("§e§lMINERO §8» §cYour miner has been despawned cause you went too far");
                despawn();
                return;
            } else {
                checkDistance = 20;
            }
        }

        // Pause between actions; the timing and distance checks above still run while paused.
        if (tickBreak > 0) {
            --tickBreak;
            return;
        }

        if (diggingDown) {
            Entity entity = npc.getEntity();
            Location loc = entity.getLocation();
            // Location.subtract changes loc itself and returns it, so loc and below are the same
            // lowered position and blockY is read from it.
            Location below = loc.subtract(0, 0.2, 0);

            // Feet at y=10.0 are lowered to 9.8, block 9, plus 1 gives 10, so digging ends once
            // that value reaches the region floor.
            int blockY = loc.getBlockY() + 1;
            if (blockY <= mine.getMin().getY()) {
                diggingDown = false;
                tickBreak = 10;              
                return;
            }

            npc.faceLocation(below);
            // Breaks the blocks under the four corners of a 0.8-wide footprint, clearing a column
            // up to 2x2 wide when the NPC straddles block edges.
            silentMultiBreak(below.clone().add(-0.4, 0, -0.4).getBlock(),
                    below.clone().add(0.4, 0, -0.4).getBlock(),
                    below.clone().add(-0.4, 0, 0.4).getBlock(),
                    below.clone().add(0.4, 0, 0.4).getBlock()
            );
            checkBroken();
            swingArm();
            // Digs on every other update.
            tickBreak = 1;
        } else {
            if (targetBlock == null) {
                // New target on a random side of the region floor, shifted to the block center in
                // X and Z.
                BlockVector edge = mine.getRandomEdgeAtBottom();
                targetBlock = new Vector(edge.getX() + 0.5, edge.getY(), edge.getZ() + 0.5);
            }

            Entity entity = npc.getEntity();
            Location loc = entity.getLocation();

            // Arrival pauses 10 updates, and a new target is picked on the next active update.
            if (isAtGoal(loc)) {
                targetBlock = null;
                tickBreak = 10;
                return;
            }

            Vector locVec = loc.toVector();
            // Flattening Y makes the direction purely horizontal.
            locVec.setY(targetBlock.getY());

            Vector dirToTarget = targetBlock.clone().subtract(locVec).normalize();
            // Up to blocksPerTick solid blocks in the 3x3 area, 4 high, at and around the NPC, in
            // scan order.
            List<Block> blocksInWay = getBlocksInWay(loc, dirToTarget);

            // break blocks in way if there are any
            if (!blocksInWay.isEmpty()) {
                int blocksPerTick = getBlocksPerTick();
                // Index of the last block that will be broken, so the NPC faces it; because
                // getBlocksInWay stops at blocksPerTick this is the list's final element.
                Block lastBl = blocksInWay.get(blocksInWay.size() >= blocksPerTick ? blocksPerTick - 1 : blocksInWay.size() - 1);

                for (int i = 0; i < Math.min(blocksPerTick, blocksInWay.size()); i++) {
                    Block block = blocksInWay.get(i);
                    silentBreak(block);
                }
                // Clearing costs a 2-update pause; the NPC moves only once nothing is in the way.
                tickBreak = 2;
                npc.faceLocation(lastBl.getLocation());
                swingArm();
                checkBroken();
                return;
            }

            // multiply scales dirToTarget in place, so from here it is the step vector: 0.2 plus
            // 0.03 per speed level, 0.23 blocks at level 1 and 0.35 at level 5.
            Location target = loc.clone().add(dirToTarget.multiply(0.2 + minerInfo.getSpeedLevel() * 0.03d));
            // A step whose block leaves the region is undone by moving back one step length, since
            // the vector is already scaled, and the target is dropped so a new edge is chosen.
            if (!mine.isInside(target.getBlock())) {
                npc.getEntity().teleport(loc.add(dirToTarget.multiply(-1)));
                targetBlock = null;
            } else {
                target.setDirection(dirToTarget);
                npc.getEntity().teleport(target, PlayerTeleportEvent.TeleportCause.PLUGIN);
                // Faces a point five step lengths ahead, 1.15 blocks at speed level 1.
                npc.faceLocation(target.add(dirToTarget.multiply(5)));
            }
        }
    }

    /**
     * The speed level doubles as the break budget per clearing pass, so a higher level both clears
     * more blocks and steps further.
     */
    private int getBlocksPerTick() {
        return getInfo().getSpeedLevel();
    }

    /**
     * Scans x and z from -1 to 1 and y from 0 to 3 relative to the NPC's block, keeps only non-air
     * blocks inside the mine, and stops as soon as the budget is reached.
     */
    private List<Block> getBlocksInWay(Location loc, Vector dir) {
        List<Block> inWay = new ArrayList<>();
        Block bl = loc.getBlock();
        for (int x = -1; x <= 1; x++) {
            for (int y = 0; y <= 3; y++) {
                for (int z = -1; z <= 1; z++) {
                    Block rel = bl.getRelative(x, y, z);
                    if (rel.getType() != Material.AIR && mine.isInside(rel)) {
                        inWay.add(rel);
                        if (inWay.size() >= getBlocksPerTick()) {
                            return inWay;
                        }
                    }
                }
            }
        }
        return inWay;
    }

    private boolean isAtGoal(Location loc) {
        // Arrival within 0.4 blocks, compared squared to avoid a square root; unlike the step
        // direction, this distance includes Y.
        return loc.toVector().distanceSquared(targetBlock) <= 0.4 * 0.4;
    }

    private void silentMultiBreak(Block... blocks) {
        for (Block block : blocks) {
            silentBreak(block);
        }
    }

    /**
     * Only solid blocks inside the mine are sold and counted; type and data are read before the
     * block is cleared, and the data value becomes the item durability that addMoney matches shop
     * entries on.
     */
    private void silentBreak(Block bl) {
        if (mine.isInside(bl) && bl.getType() != Material.AIR) {
            Material type = bl.getType();
            byte data = bl.getData();
            sellItems(player, Collections.singletonList(new ItemStack(type, 1, data)));
            bl.setType(Material.AIR);
            // Feeds the counter that checkBroken converts into rewards.
            userInfo.getMinerInfo().addBroken(1);
        }
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public MinerInfo getInfo() {
        return userInfo.getMinerInfo();
    }

    public Mine getMine() {
        return mine;
    }

    /**
     * Measures from the mine origin to the given location, not from the NPC; a location in any
     * other world counts as too far.
     */
    public boolean tooFarWayFromPlayer(Location to) {
        // check the distance between the mine origin and the given location
        Mine mine = getMine();
        Location origin = mine.getOrigin().getLocation();
        if (origin.getWorld() != to.getWorld()) {
            return true;
        }
        int maxDistance = plugin.getPrisonConfig().getMaxDistanceToMiner();
        // Squared comparison: with a limit of 50, a squared distance above 2500 means farther than
        // 50 blocks.
        if (origin.distanceSquared(to) > maxDistance * maxDistance) {
            return true;
        }
        return false;
    }

    /**
     * Unregisters from the miner manager, stops the repeating task, then removes the NPC entity
     * and its registry entry.
     */
    public void despawn() {
        plugin.getMinerManager().removeMiner(this);
        runnable.cancel();
        npc.despawn();
        npc.getOwningRegistry().deregister(npc);
    }

    private static final ItemStack MEGA_PICK = new ItemBuilder(Material.DIAMOND_PICKAXE).addEnchantment(Enchantment.SILK_TOUCH, 1).build();

    /**
     * Only runs when AutoSell reports a current shop for the player; a successful sale is credited
     * to MinerInfo money with 10% per cashier level, truncated: level 1 and price 50 give 55.
     */
    private void sellItems(Player p, List<ItemStack> items) {

        Shop currentShop = AutoSellAPI.getCurrentShop(p);

        if (currentShop != null) {
            SellResponse sellResponse = addMoney(p, items, currentShop);

            if (sellResponse.getResponseType() == SellResponseType.SUCCESS) {
                getInfo().addMoneyCollected((int) ((1 + getInfo().getCashierLevel() * 0.1) * sellResponse.getPrice()));
            }
        }
    }

    /**
     * Prices items against the shop without removing them: each non-null, non-air item adds amount
     * times price for every shop entry with the same material name and durability, and the sum is
     * then scaled by the multipliers.
     */
    public static SellResponse addMoney(Player p, List<ItemStack> items, Shop shop) {

        if (shop.getPrices() == null || shop.getPrices().isEmpty()) {
            // A shop without prices fails before any item is looked at.
            return new SellResponse(SellResponseType.FAIL_NO_SHOP, p, 0, 0.00, null);
        }

        int sold = 0;
        double total = 0.00;

        List<ItemStack> soldItems = new ArrayList<>();

        for (ItemStack i : items) {

            if (i == null)
                continue;

            if (i.getType().equals(Material.AIR))
                continue;

            for (ItemStack sh : shop.getPrices().keySet()) {

                if (sh.getType().name().equals(i.getType().name()) && sh.getDurability() == i.getDurability()) {
                    sold = sold + i.getAmount();
                    double sell = i.getAmount() * shop.getPrices().get(sh);
                    total = total + sell;
                    soldItems.add(i);
                }

            }

        }

        // Multipliers add onto a base of 1: a personal 0.5 plus a global 0.25 gives 1.75.
        double modifier = 1.00;

        if (AutoSellAPI.hasMultiplier(p)) {
            modifier = modifier + AutoSellAPI.getMultiplier(p).getMultiplier();
        }

        if (Multipliers.getPermissionMultiplier(p) != null) {
            modifier = modifier + Multipliers.getPermissionMultiplier(p).getMultiplier();
        }

        if (Multipliers.getAreaMultiplier(p, shop) != null) {
            modifier = modifier + Multipliers.getAreaMultiplier(p, shop).getMultiplier();
        }

        if (Multipliers.getGlobalMultiplier() != null) {
            modifier = modifier + Multipliers.getGlobalMultiplier().getMultiplier();
        }

        // Only a combined modifier above 1 is applied, so a sum at or below the base leaves the
        // total unscaled.
        if (modifier > 1.00) {
            total = total * modifier;
        }

        // Nothing sold, or a zero total, yields FAIL_NO_ITEMS.
        if (!(sold > 0 && total > 0)) {
            return new SellResponse(SellResponseType.FAIL_NO_ITEMS, p, 0, 0.00, null);
        }

        return new SellResponse(SellResponseType.SUCCESS, p, sold, total, soldItems);
    }
}
