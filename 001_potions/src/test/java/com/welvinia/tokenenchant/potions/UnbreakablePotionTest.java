/*
 * Checks that a tool carrying the UnbreakablePotion enchantment does not build up wear. Before the
 * server starts, the add-on is packed from the compiled classes into a jar inside the enchants
 * folder of a temporary server directory. The player is then given two pickaxes and one command
 * enchants one of them. Each slot is held in turn while a stone block is set and broken twice, and
 * the damage left on each tool is compared. The server is stopped in a finally block, so a failed
 * assertion still shuts it down.
 */
package com.welvinia.tokenenchant.potions;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.stream.Stream;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class UnbreakablePotionTest {

    @TempDir
    File dir;

    // The add-on as the server admin installs it: a jar of target/classes in TokenEnchant's enchants folder.
    static void installAddOn(File dir) throws IOException {
        File enchants = new File(dir, "plugins/TokenEnchant/enchants");
        enchants.mkdirs();
        // This path is relative to the working directory, so the test needs the module's classes
        // compiled and must run from the module root.
        Path classes = Path.of("target/classes");
        try (JarOutputStream jar = new JarOutputStream(new FileOutputStream(new File(enchants, "addon.jar")));
                Stream<Path> walk = Files.walk(classes)) {
            for (Path file : walk.filter(Files::isRegularFile).toList()) {
                // Only regular files get entries. Each entry is named relative to target/classes
                // with '/' separators, as jar entry names require, whatever the platform's file
                // separator is.
                jar.putNextEntry(new JarEntry(classes.relativize(file).toString().replace(File.separatorChar, '/')));
                Files.copy(file, jar);
            }
        }
    }

    private static short durabilityAfterTwoBreaks(CraftServer server, int slot) {
        server.console("hold Steve " + slot);
        for (int i = 0; i < 2; i++) {
            server.console("setblock 1 64 1 STONE");
            server.console("break Steve 1 64 1");
        }
        return Bukkit.getPlayer("Steve").getInventory().getItem(slot).getDurability();
    }

    @Test
    void unbreakableToolDoesNotWearOut() throws IOException {
        installAddOn(dir);
        CraftServer server = CraftServer.start(dir);
        try {
            for (String line : List.of("join Steve", "give Steve DIAMOND_PICKAXE", "give Steve IRON_PICKAXE",
                    "te enchant Steve UnbreakablePotion 1")) {
                server.console(line);
            }
            // Each break resets the wear; only the damage of the last one stays.
            assertEquals(1, durabilityAfterTwoBreaks(server, 0));
            // The plain pickaxe keeps the damage of both breaks, one plus one.
            assertEquals(2, durabilityAfterTwoBreaks(server, 1));
        } finally {
            server.stop();
        }
    }
}
