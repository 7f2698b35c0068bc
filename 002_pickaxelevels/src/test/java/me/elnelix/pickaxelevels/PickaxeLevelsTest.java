/*
 * Runs the plugin on a test server driven by console lines. Each test starts a fresh server in its
 * own temporary folder, fills a five by five layer of stone at height 64, and joins a player who
 * is given a diamond pickaxe in slot 0. Helpers read the pickaxe's NBT tags and colour-free lore,
 * wait for block breaks to be counted, turn bottles into experience and put crystals through the
 * menu. The tests cover experience from blocks, level-ups and their rewards, experience bottles,
 * crystal identification and slots, crystal bonuses, reload and command errors.
 */
package me.elnelix.pickaxelevels;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import me.elnelix.commons.itemstack.ItemStacks;
import me.elnelix.commons.itemstack.nbt.NBTItemStack;
import me.elnelix.pickaxelevels.inventory.InvCrystalMenu;
import me.elnelix.pickaxelevels.worker.WorkerCrystal;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The plugin as the server enables it with the shipped config.yml (STONE 10 XP, COAL_ORE 25; levels 2: 100,
 * 3: 250, 4: 500; crystal slot 1 at level 1, slot 2 at level 3; multi off; menu add item at slot 6).
 */
class PickaxeLevelsTest {

    @TempDir
    File dir;

    private CraftServer server;
    private Player steve;

    @BeforeEach
    void start() {
        server = CraftServer.start(dir);
        run("fill 0 64 0 4 64 4 STONE", "join Steve", "give Steve DIAMOND_PICKAXE");
        steve = Bukkit.getPlayer("Steve");
    }

    @AfterEach
    void stop() {
        // The server is stopped after every test, even a failed one, so no server outlives its
        // temporary folder.
        server.stop();
    }

    private String run(String... lines) {
        // The outputs of all lines are joined, so one contains check can find a reply from any of
        // them.
        return Stream.of(lines).map(server::console).collect(Collectors.joining());
    }

    private NBTItemStack pickaxe() {
        // A fresh view is made on every call, so it always reflects the current content of slot 0.
        return ItemStacks.toNBTItemStack(steve.getInventory().getItem(0));
    }

    private List<String> lore() {
        // Colour codes are stripped so assertions compare plain text.
        return steve.getInventory().getItem(0).getItemMeta().getLore().stream().map(ChatColor::stripColor).toList();
    }

    // Block breaks reach the pickaxe through the LoreUpdateThread and a server tick, in order: wait until it has counted n.
    private NBTItemStack awaitBlocks(int n) throws InterruptedException {
        // This waits at most 500 rounds of 10 ms plus one tick, about five seconds. The pickaxe is
        // returned even if the count never arrives, so a timeout shows up in the caller's
        // assertions.
        for (int i = 0; i < 500 && pickaxe().getInteger("pl_block_breaks") != n; i++) {
            Thread.sleep(10);
            server.tick(1);
        }
        return pickaxe();
    }

    private int slotOf(Predicate<ItemStack> match) {
        ItemStack[] contents = steve.getInventory().getContents();
        // getAsInt throws when no slot matches, so a missing item fails the test right here.
        return IntStream.range(0, contents.length).filter(i -> contents[i] != null && match.test(contents[i])).findFirst().getAsInt();
    }

    private static Predicate<ItemStack> crystal(int percentage) {
        // Crystals are told apart by percentage, which is why each test gives its crystals
        // different percentages.
        return stack -> ItemStacks.toNBTItemStack(stack).getInteger(WorkerCrystal.KEY_CRYSTAL_PERCENTAGE) == percentage;
    }

    // Clicks the bottles onto the pickaxe in slot 0 (no menu open), then puts the pickaxe back from the cursor.
    private void clickBottlesOntoPickaxe() {
        run("click Steve " + slotOf(stack -> stack.getType() == Material.EXP_BOTTLE), "click Steve 0", "click Steve 0");
    }

    private void applyLiquidXP(int exp, int amount) {
        // Each bottle carries exp, so amount bottles add exp times amount.
        run("pickaxelevels givexp Steve " + exp + " " + amount);
        clickBottlesOntoPickaxe();
    }

    // Opens the menu with the pickaxe held, places a new identified crystal on the add item; a refused one goes back.
    private String install(String type, int percentage) {
        run("pickaxelevels givecrystal Steve " + type + " common " + percentage, "use Steve");
        // Adding 9 maps an inventory slot to its raw slot in the open menu view, where the
        // player's slots follow the menu's nine top slots.
        String slot = "click Steve " + (9 + slotOf(crystal(percentage)));
        String out = run(slot, "click Steve 6", slot);
        // One tick lets the menu's changes reach the inventory before the caller checks them.
        server.tick(1);
        return out;
    }

    @Test
    void breakingBlocksAddsExperienceAndLoreOutsideDeniedRegions() throws InterruptedException {
        // The region covers x 0 at heights 60 to 64, so the break at 0 64 0 is denied and only 1
        // 64 0 counts.
        run("rg define spawn 0 60 0 0 64 0", "rg flag spawn block-break deny", "break Steve 0 64 0",
                "break Steve 1 64 0");
        Thread.sleep(100);
        assertFalse(pickaxe().hasKey("pl_block_breaks"), "the pickaxe slot changes only on the server thread");
        awaitBlocks(1); // as a player does, the next break comes after the pickaxe is updated
        // Stone gives 10 and coal ore gives 25, so two counted breaks make 35. That shows as
        // 35/100 towards level 2, which is 35%.
        run("setblock 2 64 0 COAL_ORE", "break Steve 2 64 0");

        NBTItemStack pickaxe = awaitBlocks(2);
        assertEquals(35.0, pickaxe.getDouble("pl_experience"));
        assertEquals(1, pickaxe.getInteger("pl_level"));
        assertFalse(pickaxe.getString("pl_uuid").isEmpty());
        assertEquals(List.of("Blocks: 2", "XP: 35/100", "Level: 1 (35%)"), lore());
    }

    @Test
    void levelUpsRunTheirRewardsAndTheLastLevelShowsMaxLore() {
        // Two bottles of 500 make 1000. Level 2 takes 100, level 3 takes 250 and level 4 takes
        // 500, leaving 150 at the highest level.
        applyLiquidXP(500, 2);
        server.tick(1);

        assertEquals(4, pickaxe().getInteger("pl_level"));
        assertEquals(List.of("Blocks: 0", "XP: 150", "Level: 4 (Max Level)"), lore());
        // The token balance and the stack of six in slot 1 come from the level rewards in the
        // shipped config.
        assertTrue(run("te balance Steve").contains("Steve has 110.0 tokens"));
        assertEquals(6, steve.getInventory().getItem(1).getAmount());
    }

    @Test
    void levelUpNeedsMoreThanTheRequirementAndCarriesTheSurplus() {
        applyLiquidXP(100, 1);
        // Exactly 100 does not reach level 2, because the level rises only once experience exceeds
        // the requirement.
        assertEquals(1, pickaxe().getInteger("pl_level"));
        assertEquals(100.0, pickaxe().getDouble("pl_experience"));

        // 100 + 280: level 2 needs nothing more, level 3 takes 250, 30 are left towards level 4.
        applyLiquidXP(280, 1);
        assertEquals(3, pickaxe().getInteger("pl_level"));
        assertEquals(30.0, pickaxe().getDouble("pl_experience"));
        assertEquals("XP: 30/500", lore().get(1));
    }

    @Test
    void playerPlacedBlocksGiveNoExperienceUnlessPlacedInCreative() throws InterruptedException {
        // One stone is placed in survival and one in creative. Both are broken, but only one break
        // is counted.
        run("give Steve STONE 2", "hold Steve 1", "place Steve 0 65 0", "gamemode creative Steve", "place Steve 1 65 0",
                "gamemode survival Steve", "hold Steve 0", "break Steve 0 65 0", "break Steve 1 65 0");
        awaitBlocks(1);
        run("setblock 2 64 0 COAL_ORE", "break Steve 2 64 0");

        // The creative-placed stone's 10 plus the coal ore's 25 give 35.
        assertEquals(35.0, awaitBlocks(2).getDouble("pl_experience"));
    }

    @Test
    void liquidXPAddsExperienceTimesAmountAndCannotBeUsed() {
        run("pickaxelevels givexp Steve 30 2", "hold Steve 1");
        // Bottles held in the hand cannot be used.
        assertTrue(run("use Steve").contains("(denied)"));

        run("hold Steve 0");
        clickBottlesOntoPickaxe();
        // 30 per bottle times two bottles is 60, and the empty cursor shows the whole stack was
        // used up.
        assertEquals(60.0, pickaxe().getDouble("pl_experience"));
        assertEquals(Material.AIR, steve.getItemOnCursor().getType());
    }

    @Test
    void crystalsAreGivenAndIdentifiedWithinTheirTier() {
        assertTrue(run("pickaxelevels givecrystal Steve xp rare").contains("Gave XP (rare) crystal to Steve."));
        // Using the unidentified rare crystal identifies it in place, with a percentage from the
        // rare range.
        run("hold Steve 1", "use Steve");

        NBTItemStack crystal = ItemStacks.toNBTItemStack(steve.getInventory().getItem(1));
        int percentage = crystal.getInteger(WorkerCrystal.KEY_CRYSTAL_PERCENTAGE);
        assertTrue(crystal.getBoolean(WorkerCrystal.KEY_CRYSTAL_IDENTIFIED));
        assertTrue(percentage >= 10 && percentage < 25, "rare rolled " + percentage);
        // Across 300 draws, common must produce every value from 5 to 9 and nothing else.
        assertEquals(Set.of(5, 6, 7, 8, 9), IntStream.range(0, 300).map(i -> WorkerCrystal.get().getRandomMultiplier("common"))
                .boxed().collect(Collectors.toSet()));

        run("pickaxelevels givecrystal Steve sell common 42");
        // The type tag holds the constant name SELL, not the display name Sell.
        assertEquals("SELL", ItemStacks.toNBTItemStack(steve.getInventory().getItem(slotOf(crystal(42))))
                .getString(WorkerCrystal.KEY_CRYSTAL_TYPE));

        // With a full inventory, the crystal identified from a stack of two drops at the player's feet
        // (common, so it can never stack onto the rare crystal in slot 1).
        run("pickaxelevels givecrystal Steve xp common", "pickaxelevels givecrystal Steve xp common", "give Steve DIRT 2304",
                "hold Steve 3");
        assertTrue(run("use Steve").contains("Dropped PRISMARINE_CRYSTALS"));
    }

    @Test
    void crystalMenuInstallsAndReturnsCrystalsAndClosesWhenThePickaxeIsNoLongerHeld() throws InterruptedException {
        run("break Steve 0 64 0");
        awaitBlocks(1);
        // The crystal goes into crystal slot 1, the only slot open at level 1.
        install("xp", 7);
        assertEquals("XP", pickaxe().getString("pl_crystal_type_1"));
        assertEquals(7, pickaxe().getInteger("pl_crystal_percentage_1"));

        run("click Steve 2", "click Steve 2"); // twice within one tick: the crystal comes back once
        server.tick(1);
        assertFalse(pickaxe().hasKey("pl_crystal_type_1"));
        // Only one crystal comes back, so the stack in its slot holds exactly one.
        assertEquals(1, steve.getInventory().getItem(slotOf(crystal(7))).getAmount());

        // Holding another slot and then clicking the add item closes the menu by the next tick.
        run("hold Steve 1", "click Steve 6");
        server.tick(1);
        assertFalse(steve.getOpenInventory().getTopInventory().getHolder() instanceof InvCrystalMenu);
    }

    @Test
    void crystalSlotsUnlockByLevelAndMultiOffRefusesASecondOfOneType() throws InterruptedException {
        run("break Steve 0 64 0");
        awaitBlocks(1);
        install("xp", 5);
        // At level 1 only crystal slot 1 is open, so the sell crystal is refused and stays with
        // the player.
        assertTrue(install("sell", 6).contains("There are no more available crystal slots."));
        assertFalse(pickaxe().hasKey("pl_crystal_type_2"));

        run("close Steve");
        // 400 minus 100 and 250 leaves 50 at level 3, which opens crystal slot 2.
        applyLiquidXP(400, 1);
        // With multi off, a second XP crystal is refused even though slot 2 is free.
        assertTrue(install("xp", 8).contains("There is already a XP crystal on this pickaxe."));
        install("sell", 9);
        assertEquals("SELL", pickaxe().getString("pl_crystal_type_2"));
    }

    @Test
    void crystalsRaiseExperienceSellMoneyAndLuckyTokens() throws InterruptedException {
        applyLiquidXP(400, 1);
        server.tick(1);
        install("xp", 40);
        install("sell", 50);
        run("close Steve", "setblock 1 64 1 COAL_ORE", "break Steve 1 64 1");

        // The total is 50 left from the bottle, 25 for the coal ore, and 10 from the XP crystal,
        // which is 40% of 25.
        assertEquals(50 + 25 + 10, awaitBlocks(1).getDouble("pl_experience"));
        assertTrue(lore().containsAll(List.of("common > +40% XP", "common > +50% Sell")));
        assertTrue(run("balance Steve").contains("balance of 3.0"));

        // This reopens the menu and clicks slot 3 to take back the crystal there, so the token
        // crystal has a free slot.
        run("use Steve", "click Steve 3");
        server.tick(1);
        install("token", 30);
        run("close Steve", "te enchant Steve Lucky 1", "break Steve 2 64 2");
        assertTrue(run("te balance Steve").contains("Steve has 23.0 tokens"));
    }

    @Test
    void reloadReadsConfigAndLocaleAgain() throws IOException, InterruptedException {
        Path config = dir.toPath().resolve("plugins/PickaxeLevels/config.yml");
        Path locale = dir.toPath().resolve("plugins/PickaxeLevels/locale.yml");
        // The copies in the data folder are edited, since those are the files a reload reads.
        Files.writeString(config, Files.readString(config).replace("STONE: 10", "STONE: 40"));
        Files.writeString(locale, Files.readString(locale).replace("Successfully reloaded", "Read again:"));

        assertTrue(run("pickaxelevels reload").contains("[PickaxeLevels] Read again: PickaxeLevels."));
        run("break Steve 0 64 0");
        // The first stone break now gives the edited 40.
        assertEquals(40.0, awaitBlocks(1).getDouble("pl_experience"));
    }

    @Test
    void commandErrorsAnswerWithLocaleMessages() {
        // Each entry pairs a command with the text its reply must contain. The last line runs as
        // the player, who lacks the permission.
        Map<String, String> answers = Map.of(
                "pickaxelevels", "Invalid usage, use /pickaxelevels <givexp|givecrystal|reload>.",
                "pickaxelevels givexp Steve 10", "Invalid usage, use /pickaxelevels givexp <player> <exp> <amount>.",
                "pickaxelevels givexp Alex 10 1", "Unknown player: Alex.",
                "pickaxelevels givexp Steve 10 -2", "Invalid amount: -2, must be positive integer.",
                "pickaxelevels givecrystal Steve fire common", "Invalid type: fire.",
                "pickaxelevels givecrystal Steve xp epic", "Invalid tier: epic.",
                "pickaxelevels givecrystal Steve xp common 0", "Invalid percentage: 0.",
                "as Steve pickaxelevels reload", "[Steve] [PickaxeLevels] You do not have permission for that command.");

        answers.forEach((line, answer) -> assertTrue(run(line).contains(answer), line));
        // None of these commands gave anything, so only the pickaxe is left.
        assertEquals(1, Stream.of(steve.getInventory().getContents()).filter(Objects::nonNull).count());
    }
}
