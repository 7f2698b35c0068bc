/*
 * Tests the TokenGreed add-on for TokenEnchant by packing the compiled classes into a jar in
 * TokenEnchant's enchants folder and starting a server in a temporary directory. Each test calls
 * start first, which keeps what startup printed in startLog and returns Steve; stop runs after
 * every test. Token amounts are checked in two ways: through a real block break with the Lucky
 * enchant, or by firing a TELuckyEvent worth 10 tokens and reading back the amount the listeners
 * left on it. The config string given to start sets TokenGreed's token range for each level.
 */
package me.elnelix.tokengreed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.welvinia.tokenenchant.api.TokenEnchantAPI;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.stream.Stream;

import me.elnelix.pickaxelevels.events.TELuckyEvent;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TETokenGreedTest {

    @TempDir
    File dir;

    private CraftServer server;
    /**
     * Everything printed to System.out while the server started; one test searches it for config
     * warnings.
     */
    private String startLog;

    // Starts the server with the add-on jar (a jar of target/classes) in TokenEnchant's enchants folder
    // and, when given, this TokenEnchant config; Steve holds a pickaxe.
    private Player start(String config) throws IOException {
        File enchants = new File(dir, "plugins/TokenEnchant/enchants");
        // mkdirs also creates plugins/TokenEnchant, so the config.yml written next has a parent
        // directory to go into.
        enchants.mkdirs();
        if (config != null) {
            Files.writeString(new File(dir, "plugins/TokenEnchant/config.yml").toPath(), config);
        }
        // This path is resolved against the working directory, so the tests must run where
        // target/classes holds the compiled add-on.
        Path classes = Path.of("target/classes");
        try (JarOutputStream jar = new JarOutputStream(new FileOutputStream(new File(enchants, "addon.jar")));
                Stream<Path> walk = Files.walk(classes)) {
            // Files.walk also returns directories; only regular files become jar entries.
            for (Path file : walk.filter(Files::isRegularFile).toList()) {
                // Entry names are relative to target/classes and use '/', as jar entries need, so
                // a Windows path such as me\elnelix\X.class is stored as me/elnelix/X.class.
                jar.putNextEntry(new JarEntry(classes.relativize(file).toString().replace(File.separatorChar, '/')));
                // Each putNextEntry closes the previous entry, so this copy fills only the entry
                // just opened.
                Files.copy(file, jar);
            }
        }
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // System.out is swapped while the server starts so its output can be captured; the finally
        // block restores it and sets startLog even when start throws.
        System.setOut(new PrintStream(printed, true));
        try {
            server = CraftServer.start(dir);
        } finally {
            System.setOut(out);
            startLog = printed.toString();
        }
        // TokenGreed goes on the pickaxe Steve holds, so he must join and get one before any test
        // enchants.
        server.console("join Steve");
        server.console("give Steve DIAMOND_PICKAXE");
        return Bukkit.getPlayer("Steve");
    }

    @AfterEach
    void stop() {
        server.stop();
    }

    // The tokens of a Lucky block (10 before TokenGreed) with TokenGreed at that level on Steve's pickaxe.
    private int luckyTokens(Player player, int level) {
        server.console("te enchant Steve TokenGreed " + level);
        return luckyTokens(player);
    }

    private int luckyTokens(Player player) {
        // Every event starts at 10 tokens. Bukkit runs listeners synchronously in callEvent, so
        // getTokens afterwards returns the amount after all listeners have changed it.
        TELuckyEvent event = new TELuckyEvent(player, 10);
        Bukkit.getPluginManager().callEvent(event);
        return event.getTokens();
    }

    @Test
    void luckyBlockGivesTokenGreedAmount() throws IOException {
        Player steve = start(null);
        server.console("te enchant Steve Lucky 1");
        server.console("te enchant Steve TokenGreed 1");
        server.console("setblock 1 64 1 STONE");
        server.console("break Steve 1 64 1");
        double tokens = TokenEnchantAPI.getInstance().getTokens(steve);
        // getTokens returns a double; the first break with TokenGreed 1 must give between 2 and 5.
        assertTrue(tokens >= 2 && tokens <= 5, "level 1 range 2:5, got " + tokens);

        // At level 0 the second break must add exactly the Lucky event's base 10, so TokenGreed
        // must leave the amount alone.
        server.console("te enchant Steve TokenGreed 0");
        server.console("setblock 1 64 1 STONE");
        server.console("break Steve 1 64 1");
        assertEquals(tokens + 10, TokenEnchantAPI.getInstance().getTokens(steve));
    }

    @Test
    void rangeEndsAreIncluded() throws IOException {
        // Level 1 gets the range "2:3" and level 2 the one-value range "4:4".
        Player steve = start("Potions:\n  TokenGreed:\n    amounts:\n      1: \"2:3\"\n      2: \"4:4\"\n");
        Set<Integer> seen = new HashSet<>();
        server.console("te enchant Steve TokenGreed 1");
        for (int i = 0; i < 100; i++) {
            seen.add(luckyTokens(steve));
        }
        // Equality with {2, 3} shows that no value outside the range came up, and that after 100
        // draws both ends did.
        assertEquals(Set.of(2, 3), seen);
        assertEquals(4, luckyTokens(steve, 2));
    }

    @Test
    void levelsWithoutValidRangeGetBaseAmount() throws IOException {
        // "abc" is not an integer level, and level 3's value "5" has no colon; level 2 is not
        // listed at all.
        Player steve = start("Potions:\n  TokenGreed:\n    base-amount: 7\n    amounts:\n      abc: \"1:2\"\n      1: \"2:2\"\n      3: \"5\"\n");
        // Each warning names the offending key, or the level whose range could not be read.
        assertTrue(startLog.contains("must be an integer, not: &cabc") && startLog.contains("must be an integer, not: &c3"), startLog);
        assertEquals(2, luckyTokens(steve, 1));
        // Level 2 has no entry and level 3's range is invalid, so both fall back to base-amount 7;
        // level 1's "2:2" gives exactly 2.
        assertEquals(7, luckyTokens(steve, 2));
        assertEquals(7, luckyTokens(steve, 3));
    }
}
