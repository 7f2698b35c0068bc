/*
 * Drives the PrisonAutoMiner plugin through console lines on a server started in a temporary
 * directory, gathering each line's output with run and reading plugin state through the user and
 * miner managers. Most tests begin with startWithMine, which builds a stone mine over bedrock,
 * defines it as a region, has an opped Admin register it and lets Steve join. Tests then tick the
 * server so the miner works, and check blocks, collected money, time left and messages. The
 * WeightedList and JsonSerialization tests start no server, which is why stop checks for null.
 */
package me.mylogo.prisonautominer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import me.mylogo.prisonautominer.miner.ActiveMiner;
import me.mylogo.prisonautominer.miner.MinerInfo;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PrisonAutoMinerTest {

    @TempDir
    File dir;
    private CraftServer server;

    @AfterEach
    void stop() {
        // Tests that never start a server leave this field null.
        if (server != null)
            server.stop();
    }

    private String run(String... lines) {
        // The outputs of all lines are joined in order, so a check can look for text from any of
        // them.
        StringBuilder out = new StringBuilder();
        for (String line : lines) {
            out.append(server.console(line));
        }
        return out.toString();
    }

    /** A 10x5x10 stone mine on a bedrock floor, registered by Admin standing at 0.5 65 0.5; Steve joins there. */
    private void startWithMine() {
        server = CraftServer.start(dir);
        // The bedrock layer at y 59 lies just under the mine. The region must exist before Admin
        // registers it, and Admin must be op before using ama add.
        run("fill 0 59 0 9 59 9 BEDROCK", "fill 0 60 0 9 64 9 STONE", "rg define mine 0 60 0 9 64 9",
                "join Admin", "op Admin", "as Admin ama add mine", "join Steve");
    }

    private PrisonAutoMiner plugin() {
        return (PrisonAutoMiner) Bukkit.getPluginManager().getPlugin("PrisonAutoMiner");
    }

    private MinerInfo steve() {
        // Needs Steve online. The returned MinerInfo is the plugin's own object, so its setters
        // change what the plugin sees.
        return plugin().getUserManager().getInfo(server.getPlayer("Steve")).getMinerInfo();
    }

    private ActiveMiner steveMiner() {
        // Null when Steve has no spawned miner.
        return plugin().getMinerManager().getActiveMinerOf(server.getPlayer("Steve").getUniqueId());
    }

    private int clearedBlocks() {
        int air = 0;
        // Covers the whole 10x5x10 mine, so the count runs from 0 to 500.
        for (int x = 0; x <= 9; x++)
            for (int y = 60; y <= 64; y++)
                for (int z = 0; z <= 9; z++)
                    if (server.getWorld().getBlockAt(x, y, z).getType() == Material.AIR)
                        air++;
        return air;
    }

    @Test
    void adminRegistersAWorldGuardRegionAsMineOnce() throws Exception {
        server = CraftServer.start(dir);
        run("rg define mine 0 60 0 9 64 9", "join Admin", "join Steve");
        // Before op, Admin is refused.
        assertTrue(run("as Admin ama add mine").contains("You don't have permission"));
        run("op Admin");
        assertTrue(run("as Admin ama add mine").contains("Successfully registered mine"));
        // A second registration of the same region is rejected, and an unknown region name is
        // reported.
        assertTrue(run("as Admin ama add mine").contains("Esta mina ya está en uso"));
        assertTrue(run("as Admin ama add nosuch").contains("No se pudo encontrar la region nosuch"));
        // The console is not a player, so PlayerCommand refuses it.
        assertTrue(run("ama add mine").contains("Only players can do that"));
        // mines.json is written right after registering, with the region name under the key wg.
        assertTrue(Files.readString(new File(dir, "plugins/PrisonAutoMiner/mines.json").toPath()).contains("\"wg\":\"mine\""));
    }

    @Test
    void adminAddsAndRemovesMinerTime() {
        startWithMine();
        assertTrue(run("ama time add Steve 0:10:00").contains("You added 10 minutes to Steve"));
        assertTrue(run("ama time remove Steve 0:01:00").contains("You removed 1 minute from Steve"));
        assertTrue(run("ama time add Steve 0:xx:00").contains("Invalid time format."));
        assertTrue(run("as Steve ama time add Steve 1:00:00").contains("You don't have permission"));
        // 10 minutes minus 1 minute is 540000 ms; the bad format and Steve's attempt without
        // permission change nothing.
        assertEquals(9 * 60000, steve().getTimeLeft());
    }

    @Test
    void voucherGivesItsTimeAndIsUsedOneAtATime() {
        startWithMine();
        assertTrue(run("ama voucher Steve 0:05:00", "ama voucher Steve 0:05:00").contains("You gave a voucher to Steve"));
        // The two equal vouchers stack as two shards in slot 0.
        assertTrue(run("inv Steve").contains("0: PRISMARINE_SHARD x2 name=\"Miner time (5 minutes)\""));
        // Using a voucher takes one shard off the stack.
        assertTrue(run("use Steve").contains("You received 5 minutes of miner time"));
        assertEquals(5 * 60000, steve().getTimeLeft());
        assertTrue(run("inv Steve").contains("0: PRISMARINE_SHARD x1"));
        run("use Steve");
        assertEquals(10 * 60000, steve().getTimeLeft());
        assertFalse(run("inv Steve").contains("PRISMARINE_SHARD"));

        // A voucher that does not fit drops at the player's feet.
        run("give Steve DIRT 2304");
        assertTrue(run("ama voucher Steve 0:05:00").contains("Dropped PRISMARINE_SHARD"));
    }

    @Test
    void menuClaimsMoneyTokensAndKeysAndTogglesTheMiner() {
        startWithMine();
        MinerInfo info = steve();
        info.setMoneyCollected(50);
        info.setTokensCollected(20);
        info.setMineKeys(1);
        info.setRareKeys(2);
        info.setLegendaryKeys(3);
        info.setTimeLeft(60000);
        String menu = run("as Steve am", "inv Steve");
        assertTrue(menu.contains("Money collected: ⛁ 50|") && menu.contains("Tokens collected: ⛀ 20|"), menu);
        // Keys collected shows 1 + 2 + 3 = 6, and 60000 ms shows as 1 minute.
        assertTrue(menu.contains("Keys collected: 6|") && menu.contains("Time left: 1 minute|"), menu);

        // Slot 14 pays out both money and tokens, then shows money as 0.
        run("click Steve 14");
        assertTrue(run("balance Steve").contains("Steve has a balance of 50.0"));
        assertTrue(run("te balance Steve").contains("Steve has 20.0 tokens"));
        assertTrue(run("inv Steve").contains("Money collected: ⛁ 0|"));

        String keys = run("click Steve 16");
        // Mine and legendary keys arrive as separate stacks whose durability matches their count;
        // after the claim all three counters are zero.
        assertTrue(keys.contains("Gave TRIPWIRE_HOOK x1 dur=1 to Steve") && keys.contains("Gave TRIPWIRE_HOOK x3 dur=3 to Steve"), keys);
        assertEquals(0, info.getMineKeys() + info.getRareKeys() + info.getLegendaryKeys());

        run("click Steve 12");
        // The upgrades view is checked only after two ticks.
        server.tick(2);
        assertTrue(run("inv Steve").contains("view \"Miner | Upgrades\""));

        run("close Steve", "as Steve am");
        // Slot 10 toggles the miner, and the menu is gone one tick later.
        assertTrue(run("click Steve 10").contains("Your miner has been spawned"));
        server.tick(1);
        assertTrue(run("close Steve").contains("Nothing open"));
        run("as Steve am");
        assertTrue(run("click Steve 10").contains("Your miner has been despawned"));
    }

    @Test
    void minerDigsDownAndSellsEachBlockIntoMoneyAndTime() {
        startWithMine();
        run("ama time add Steve 0:10:00", "tp Steve 50 65 50");
        // Spawning at 50 65 50, outside the mine, is refused.
        assertTrue(run("as Steve am spawn").contains("You need to be inside a mine"));
        run("tp Steve 0.5 65 0.5");
        steve().setCashierLevel(10);
        assertTrue(run("as Steve am spawn").contains("Your miner has been spawned"));
        assertTrue(run("as Steve am spawn").contains("You already spawned your miner"));
        server.tick(400);
        // The top and the bottom of the column under the spawn point are both dug out.
        assertTrue(run("block 0 64 0", "block 0 60 0").matches("AIR at 0 64 0\nAIR at 0 60 0\n"));
        assertTrue(run("block 0 59 0").startsWith("BEDROCK"));
        // STONE sells for 1.0; cashier level 10 doubles it
        assertEquals(2 * clearedBlocks(), steve().getMoneyCollected());
        // 200 × 100 ms is 20 seconds taken in 400 ticks, leaving 9 minutes 40 seconds, as the
        // action bar shows.
        assertEquals(10 * 60000 - 200 * 100, steve().getTimeLeft());
        assertEquals("Miner: 9 minutes 40 seconds", server.getPlayer("Steve").getActionBar());
    }

    @Test
    void minerDespawnsByCommandTeleportQuitAndTimeOut() {
        startWithMine();
        run("ama time add Steve 0:10:00", "as Steve am spawn");
        assertTrue(run("as Steve am despawn").contains("Your miner has been despawned"));
        assertNull(steveMiner());
        assertTrue(run("as Steve am despawn").contains("You didn't spawn your miner"));

        // miner_max_distance 50 from where the mine was registered
        run("as Steve am spawn", "tp Steve 0.5 65 50.5");
        assertNotNull(steveMiner());
        // 51 blocks from where the mine was registered is past the limit of 50, while 50 was still
        // allowed.
        assertTrue(run("tp Steve 0.5 65 51.5").contains("You went too far and your miner has been despawned"));
        assertNull(steveMiner());

        // The UUID is read before quitting, since steve() needs Steve online.
        UUID steve = steve().getOwner();
        run("tp Steve 0.5 65 0.5", "as Steve am spawn", "quit Steve");
        assertNull(plugin().getMinerManager().getActiveMinerOf(steve));

        // Removing an hour brings the time to zero, so the miner has exactly one second.
        run("join Steve", "ama time remove Steve 1:00:00", "ama time add Steve 0:00:01", "as Steve am spawn");
        // After 17 ticks the miner is still there; by 19 it is gone.
        server.tick(17);
        assertNotNull(steveMiner());
        server.tick(2);
        assertNull(steveMiner());
        assertTrue(server.getPlayer("Steve").getMessages().contains("MINER » Your miner's time has run out"));
    }

    @Test
    void upgradeSpendsTokensForTheNextLevel() {
        startWithMine();
        // Speed upgrades cost 100 from level 1 and 150 from level 2, so 250 tokens buy exactly
        // two.
        run("te add Steve 250", "as Steve am upgrade");
        assertTrue(run("inv Steve").contains("name=\"Speed\" lore=[Miner will mine blocks faster|gaining more speed too.| |Upgrade for 100 tokens."));
        run("click Steve 10", "click Steve 10");
        assertEquals(3, steve().getSpeedLevel());
        assertTrue(run("te balance Steve").contains("Steve has 0.0 tokens"));
        // With 0 tokens the third click fails and the level stays at 3.
        assertTrue(run("click Steve 10").contains("You don't have enough tokens"));
        assertEquals(3, steve().getSpeedLevel());
    }

    @Test
    void usersAndMinesAreSavedOnStopAndReadOnStart() {
        startWithMine();
        run("ama time add Steve 0:10:00");
        steve().setLockLevel(4);
        steve().addRareKey(2);
        server.stop();
        // No users.tmp remains after stop, because the save moves the temp file onto the real one.
        assertFalse(new File(dir, "plugins/PrisonAutoMiner/users.tmp").exists());

        server = CraftServer.start(dir);
        run("join Steve");
        assertEquals(10 * 60000, steve().getTimeLeft());
        assertEquals(4, steve().getLockLevel());
        assertEquals(2, steve().getRareKeys());
        assertNotNull(plugin().getMinerManager().getMine("mine"));
        assertTrue(run("as Steve am spawn").contains("Your miner has been spawned"));
    }

    @Test
    void timeIsParsedAsHoursMinutesSecondsAndPrintedInUnits() {
        startWithMine();
        assertTrue(run("ama time add Steve 1:30:15").contains("You added 1 hour 30 minutes 15 seconds to Steve"));
        // 1:30:15 is 3600 + 1800 + 15 = 5415 seconds.
        assertEquals(5415000, steve().getTimeLeft());
        // 90 minutes are printed as 1 hour 30 minutes.
        assertTrue(run("ama time add Steve 0:90:0").contains("You added 1 hour 30 minutes to Steve"));
        // Two parts, four parts and letters are all rejected.
        for (String bad : new String[] { "1:30", "1:2:3:4", "a:b:c" })
            assertTrue(run("ama time add Steve " + bad).contains("Invalid time format."), bad);
        assertTrue(run("ama time add Steve").contains("Usage: /ama time add <player> <hours:minutes:seconds>"));
        run("ama time remove Steve 9:00:00");
        // The removal is larger than the time left, and the time stops at 0.
        assertEquals(0, steve().getTimeLeft());

        PrisonConfig config = plugin().getPrisonConfig();
        assertEquals("2 weeks 1 day 1 hour 1 minute 1 second",
                config.getTimeFrom(2 * PrisonConfig.WEEK + PrisonConfig.DAY + PrisonConfig.HOUR + PrisonConfig.MINUTE + 1999));
        // The last 999 ms are dropped, so 1999 shows as 1 second and 999 as 0 seconds.
        assertEquals("0 seconds", config.getTimeFrom(999));
    }

    @Test
    void weightedRollsFollowTheWeightsAndNeverDrawAZeroWeight() {
        // With weights 3, 0 and 1 the total is 4. A roll of 3 passes the first entry (3 - 3 = 0),
        // then the zero weight (0 - 0 = 0), and lands on null (0 - 1 < 0), so the zero weight is
        // never chosen.
        WeightedList<String> list = new WeightedList<>();
        list.add(3, "three");
        list.add(0, "never");
        list.add(1, null);
        int three = 0;
        for (int i = 0; i < 4000; i++) {
            String value = list.get();
            assertFalse("never".equals(value));
            if (value != null)
                three++;
        }
        // About 3 in 4 of 4000 draws, 3000, should be "three"; the bounds allow 200 either way.
        assertTrue(three > 2800 && three < 3200, "three drawn " + three);
    }

    @Test
    void upgradeCostGrowsWithTheLevelAndStopsAtTen() {
        startWithMine();
        steve().setCashierLevel(9);
        run("te add Steve 760", "as Steve am upgrade");
        // 150 + (9 - 1) * 0.5 * 150
        assertTrue(run("inv Steve").contains("name=\"Greed\" lore=[Multiply all money obtained|by the miner| |Upgrade for 750 tokens."));
        run("click Steve 12");
        assertEquals(10, steve().getCashierLevel());
        assertTrue(run("inv Steve").contains("name=\"Greed\" lore=[Multiply all money obtained|by the miner| |* Maxed out]"));
        // At level 10 the click is refused and no tokens are taken.
        assertTrue(run("click Steve 12").contains("This upgrade is already maxed"));
        assertTrue(run("te balance Steve").contains("Steve has 10.0 tokens"));
        assertEquals(10, steve().getCashierLevel());
    }

    @Test
    void everyNBlocksTheMinerRollsOneRewardAndCarriesTheRest() throws Exception {
        new File(dir, "plugins/PrisonAutoMiner").mkdirs();
        // The config is written before start, so the plugin reads it instead of writing its own.
        Files.writeString(new File(dir, "plugins/PrisonAutoMiner/config.yml").toPath(), String.join("\n",
                "rewards:", "  every_blocks: 5",
                "  tokens: {message: 'found %tokens%', amount: {7: 1}}",
                "  money: {amount: {0: 1}}",
                "  keys: {message: 'key %key%', amount: {mine: {chance: 1, name: Mine}}}",
                "miner_max_distance: 50"));
        startWithMine();
        run("ama time add Steve 0:10:00", "as Steve am spawn");
        server.tick(300);
        int cleared = clearedBlocks();
        // One reward per 5 cleared blocks, with the rest kept as broken; for example, 23 cleared
        // gives 4 rewards with 3 left over.
        int rewards = cleared / 5;
        assertTrue(rewards >= 2, "cleared " + cleared);
        assertEquals(rewards, steve().getMineKeys());
        assertEquals(cleared % 5, steve().getBroken());
        // 7 tokens raised by up to half at token level 1
        assertTrue(steve().getTokensCollected() >= 7 * rewards && steve().getTokensCollected() <= 10 * rewards);
        assertEquals(rewards, server.getPlayer("Steve").getMessages().stream().filter(m -> m.equals("key Mine")).count());
    }

    @Test
    void listsAreWrittenThroughTheTempFileAndReadBack() {
        File json = new File(dir, "data/things.json");
        JsonSerialization<JsonObject> serialization = new JsonSerialization<>(o -> o, o -> o,
                temp -> temp ? new File(dir, "data/things.tmp") : json);
        // With no file yet, read returns an empty list.
        assertTrue(serialization.read().isEmpty());
        List<JsonObject> things = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            JsonObject thing = new JsonObject();
            thing.addProperty("n", i);
            things.add(thing);
        }
        serialization.save(things);
        // The second save replaces an existing file, and the temp file must not remain.
        serialization.save(things);
        assertTrue(json.exists());
        assertFalse(new File(dir, "data/things.tmp").exists());
        // JsonObject equality compares contents, so the list read back matches the one saved.
        assertEquals(things, serialization.read());
    }
}
