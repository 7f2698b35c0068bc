/*
 * Drives KeyLocker end to end on an in-process CraftServer that each test starts fresh in a
 * temporary folder, with Steve joined. Lockers come from keylocker give and keys from cc give. The
 * assertions read command replies, Steve's chat messages and his inventory dump, checking each
 * counter both in the lore and in the Key-Locker tag.
 */
package us.telvilio.commissions.keylocker;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The jobs of KeyLocker on the in-process server, with the shipped config (Crates: Vote max 5, Rare max 3). */
class KeyLockerTest
{
    /**
     * Start of the locker's line in the inventory dump; the lore and tag that follow are checked
     * per test.
     */
    private static final String LOCKER = "CHEST x1 name=\"Steve's Key Locker\" lore=";

    @TempDir File dir;
    private CraftServer server;

    @BeforeEach
    void start()
    {
        server = CraftServer.start(dir);
        server.console("join Steve");
    }

    @AfterEach
    void stop() { server.stop(); }

    private String inv() { return server.console("inv Steve"); }

    private String giveLocker() { return server.console("keylocker give Steve Crates 1"); }

    @Test
    void giveHandsOutALockerWithZeroCounters()
    {
        giveLocker();

        // Both counters start at zero, in the lore as count/max and in the Key-Locker compound,
        // whose keys appear sorted.
        assertTrue(inv().contains("0: " + LOCKER + "[Vote keys: 0/5|Rare keys: 0/3] tags={Key-Locker:{Rare:0,Vote:0}"));
        assertTrue(server.getPlayer("Steve").getMessages().contains("Key Lockers » You have received 1x Crates Key Locker!"));

        // A locker that does not fit drops at the player's feet.
        server.console("give Steve STONE 2304");
        // 2304 stones are 36 full stacks of 64, enough to fill the inventory, so the second locker
        // has nowhere to go.
        assertTrue(giveLocker().contains("Dropped CHEST"));
    }

    @Test
    void giveErrors()
    {
        assertTrue(server.console("keylocker give").contains("Please specify a player name"));
        assertTrue(server.console("keylocker give Steve").contains("Please specify a Key Locker to give"));
        assertTrue(server.console("keylocker give Alex Crates").contains("That player is not online"));
        assertTrue(server.console("keylocker give Steve Nope").contains("No locker by the name of Nope found"));
        assertTrue(server.console("as Steve keylocker give Steve Crates").contains("You don't have permission to do this"));
        assertFalse(inv().contains("CHEST"));
    }

    @Test
    void badAmountFallsBackToOne()
    {
        // The lower-case locker name still matches, and the amount that is not a number still
        // yields one locker.
        server.console("keylocker give Steve crates abc");

        assertTrue(inv().contains("0: " + LOCKER));
        assertTrue(server.getPlayer("Steve").getMessages().contains("Key Lockers » You have received 1x Crates Key Locker!"));
    }

    @Test
    void usageNeedsPermission()
    {
        assertTrue(server.console("as Steve keylocker").contains("You don't have permission to do this"));

        server.console("op Steve");
        assertTrue(server.console("as Steve keylocker").contains("[Steve] /keylocker give <player> <locker> [amount]"));
    }

    @Test
    void receivedKeysAreStoredUpToTheMaxAndTheRestGiven()
    {
        giveLocker();

        server.console("cc give Steve Vote 3");
        assertTrue(inv().contains(LOCKER + "[Vote keys: 3/5|Rare keys: 0/3] tags={Key-Locker:{Rare:0,Vote:3}"));
        assertFalse(inv().contains("Vote Key"));

        // 3 + 3 Vote keys exceed the maximum of 5 by one, so that key is given as an item in slot
        // 1, while the 2 Rare keys fit under 3.
        server.console("cc give Steve Vote 3");
        server.console("cc give Steve Rare 2");
        String inv = inv();
        assertTrue(inv.contains(LOCKER + "[Vote keys: 5/5|Rare keys: 2/3] tags={Key-Locker:{Rare:2,Vote:5}"));
        assertTrue(inv.contains("1: TRIPWIRE_HOOK x1 name=\"Vote Key\""));
    }

    @Test
    void overflowCarriesOverToTheNextLockerThenToKeyItems()
    {
        giveLocker();
        giveLocker();

        // 12 keys: 5 fill the first locker, 5 the second, and the remaining 2 become one stack of
        // key items.
        server.console("cc give Steve Vote 12");

        String inv = inv();
        assertTrue(inv.contains("0: " + LOCKER + "[Vote keys: 5/5"));
        assertTrue(inv.contains("1: " + LOCKER + "[Vote keys: 5/5"));
        assertTrue(inv.contains("2: TRIPWIRE_HOOK x2 name=\"Vote Key\""));
    }

    @Test
    void keysWithoutRoomAreDropped()
    {
        giveLocker();
        server.console("give Steve STONE 2240");

        // The 2240 stones given above are 35 stacks, filling every slot but the locker's, so of 8
        // keys 5 go into the locker and 3 are dropped.
        assertTrue(server.console("cc give Steve Vote 8").contains("Dropped TRIPWIRE_HOOK x3 name=\"Vote Key\""));
        assertTrue(inv().contains(LOCKER + "[Vote keys: 5/5"));
    }

    @Test
    void quickCrateOpensOncePerStoredKey()
    {
        giveLocker();
        server.console("cc give Steve Vote 4");
        server.console("setblock 5 64 5 ENDER_CHEST");
        server.console("cc set Vote 5 64 5");

        // Four stored keys open the crate four times, giving four diamonds and emptying the Vote
        // counter; the use itself is reported as denied.
        assertTrue(server.console("use Steve 5 64 5").contains("(denied)"));
        String inv = inv();
        assertTrue(inv.contains("0: " + LOCKER + "[Vote keys: 0/5|Rare keys: 0/3] tags={Key-Locker:{Rare:0,Vote:0}"));
        assertTrue(inv.contains("1: DIAMOND x4"));

        // With no stored keys left the use is not denied and the inventory stays as it was.
        assertFalse(server.console("use Steve 5 64 5").contains("(denied)"));
        assertEquals(inv, inv());
    }

    @Test
    void lockerCannotBePlaced()
    {
        giveLocker();

        // The listener cancels the place, so the block stays air and the locker stays in slot 0.
        assertTrue(server.console("place Steve 1 64 1").contains("Placing CHEST cancelled"));
        assertTrue(server.console("block 1 64 1").contains("AIR"));
        assertTrue(inv().contains("0: " + LOCKER));
    }
}
