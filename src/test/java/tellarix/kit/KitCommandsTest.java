/*
 * Runs the kit commands end to end on a fresh server per test: creating and updating kits from a
 * player's inventory and ender chest, giving them to one player, to everyone online, to a team or
 * as a random split across a team, and carrying kits between servers as ID strings. setUp gives
 * Alice two inventory stacks and 16 ender pearls in ender slot 3, and most expected slots and
 * counts follow from that. Outcomes are read from each command's return value, the last chat or
 * console line, and what KitManager reads back from the saved files.
 */
package tellarix.kit;

import static net.minecraft.class_1802.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.*;
import java.util.*;
import java.util.function.Supplier;
import net.minecraft.*;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;
import tellarix.bot.BotManager;

class KitCommandsTest {
    @TempDir Path dir;
    MinecraftServer server;
    class_3222 alice;
    class_2168 as, console;

    @BeforeEach
    void setUp() {
        server = new MinecraftServer(dir);
        alice = server.join("Alice");
        as = new class_2168(server, alice);
        console = server.getCommandSource();
        // Kit sizes count inventory stacks only, so a kit made from this inventory reads 2
        // item(s), with or without the pearls.
        alice.method_31548().method_5447(0, one(DIAMOND_SWORD));
        alice.method_31548().method_5447(38, one(field_22028));
        alice.method_7274().method_5447(3, new class_1799(ENDER_PEARL, 16));
    }

    /**
     * The tests read the result as the number of recipients or kits, or 0 on refusal.
     */
    int run(class_2168 src, String cmd) { return server.execute(src, "tellarix " + cmd); }

    static String last(List<String> msgs) { return msgs.get(msgs.size() - 1); }

    String con() { return last(server.consoleMessages()); }

    String al() { return last(alice.messages()); }

    static class_1799 one(class_1792 i) { return new class_1799(i, 1); }

    /**
     * Reads the item type in a slot; an empty slot reads as AIR.
     */
    static class_1792 item(class_3222 p, int slot) { return p.method_31548().method_5438(slot).method_7909(); }

    static class_1792 ender(class_3222 p, int slot) { return p.method_7274().method_5438(slot).method_7909(); }

    @Test void createkitThenGivekit() {
        assertEquals(1, run(as, "createkit pvp"));
        assertEquals("[TellaRix] Created kit §epvp§r from your inventory (§f2§r item(s)).", al());
        assertEquals(1, run(as, "createkit ec withender"));
        assertTrue(al().endsWith("item(s)), with your ender chest."));
        class_3222 bob = server.join("Bob");
        bob.method_31548().method_5447(5, new class_1799(STONE, 3));
        bob.method_7274().method_5447(0, one(STONE));
        // The lower-case name bob still finds Bob.
        assertEquals(1, run(console, "givekit pvp bob"));
        assertEquals("[TellaRix] Gave kit §epvp§r to §fBob§r.", con());
        assertEquals("§6[TellaRix] §fYou have been given kit §epvp§f.", last(bob.messages()));
        // The kit replaces Bob's inventory, so his slot 5 empties, while a kit without an ender
        // part leaves his ender STONE in place.
        assertEquals(List.of(DIAMOND_SWORD, field_22028, AIR, STONE), List.of(item(bob, 0), item(bob, 38), item(bob, 5), ender(bob, 0)));
        run(console, "givekit ec Bob");
        // The ender kit overwrites the ender chest: slot 0 empties and the pearls arrive in slot
        // 3.
        assertEquals(List.of(AIR, ENDER_PEARL), List.of(ender(bob, 0), ender(bob, 3)));
        run(console, "spawn KitGiveBot");
        // Bots are found by the same name lookup as players.
        assertEquals(1, run(console, "givekit pvp KitGiveBot"));
        assertEquals(DIAMOND_SWORD, item(BotManager.resolveTrackedBotPlayer(server, "KitGiveBot"), 0));
    }

    @Test void listThenDeletekitRemovesKitAndIcon() {
        run(as, "createkit b");
        run(as, "createkit a");
        // The icon is kept as its own file beside the kit, named <kit>.icon.json under
        // tellarix_kits.
        KitManager.saveIcon(server, "a", one(STONE));
        Path icon = dir.resolve("tellarix_kits/a.icon.json");
        assertTrue(Files.exists(icon));
        // Returns the number of kits, listed a before b even though b was created first.
        assertEquals(2, run(console, "givekit list"));
        List<String> c = server.consoleMessages();
        // The subList leaves out the final console line, which follows the kit entries.
        assertEquals(List.of("[TellaRix] Saved kits:", "  §ea §8(2 item(s))", "  §eb §8(2 item(s))"),
                c.subList(c.size() - 4, c.size() - 1));
        assertEquals(1, run(console, "deletekit a"));
        assertEquals("[TellaRix] Deleted kit §ea§r.", last(c));
        assertFalse(Files.exists(icon));
        assertEquals(List.of("b"), KitManager.list(server));
    }

    @Test void givekitallReachesLivingPlayersAndBots() {
        run(as, "createkit pvp");
        class_3222 bob = server.join("Bob"), dead = server.join("Dead");
        dead.method_6033(0);
        run(console, "spawn KitAllBot");
        // Three recipients: Alice, Bob and the bot; Dead, at 0 health, gets nothing.
        assertEquals(3, run(console, "givekitall pvp"));
        assertEquals("[TellaRix] Gave kit §epvp§r to §e3§r online (§f2 §7player(s), §f1 §7bot(s)).", con());
        assertEquals(DIAMOND_SWORD, item(bob, 0));
        assertEquals(AIR, item(dead, 0));
    }

    @Test void giveteamkitGivesOnlineMembersOnly() {
        run(as, "createkit pvp");
        // Alice is emptied after the kit is saved and is not in the team, so her slot 0 must stay
        // empty.
        alice.method_31548().method_5448();
        class_3222 bob = server.join("Bob");
        run(console, "spawn KitTeamBot");
        run(console, "team create KitTeam6");
        for (String m : List.of("KitTeamBot", "Bob", "Ghost")) run(console, "team add KitTeam6 " + m);
        // Bob and the bot are online and Ghost is not, so 2 get the kit and one is reported
        // offline.
        assertEquals(2, run(console, "giveteamkit KitTeam6 pvp"));
        assertTrue(con().endsWith("team §eKitTeam6§r §8(1 offline/not found)."));
        assertEquals(DIAMOND_SWORD, item(bob, 0));
        assertEquals(AIR, item(alice, 0));
    }

    @Test void giverandomkitSplitsKits() {
        run(as, "createkit sw");
        // The second kit differs only in slot 0, so that slot shows which kit each member got.
        alice.method_31548().method_5447(0, one(STONE));
        run(as, "createkit st");
        class_3222 bob = server.join("Bob");
        for (String c : List.of("create KitTeam7", "add KitTeam7 Alice", "add KitTeam7 Bob")) run(console, "team " + c);
        // The kit list mixes a comma and a repeated name; with two members each kit goes to
        // exactly one, as the tally of 1 each shows.
        assertEquals(2, run(console, "giverandomkit KitTeam7 sw, st sw"));
        assertEquals(Set.of(DIAMOND_SWORD, STONE), new HashSet<>(List.of(item(alice, 0), item(bob, 0))));
        assertTrue(con().endsWith(": §esw §f1§7, §est §f1§r."));
    }

    @Test void kitidRoundTrip(@TempDir Path other) {
        run(as, "createkit pvp withender");
        KitManager.saveIcon(server, "pvp", one(GOLDEN_APPLE));
        List<class_2561> sent = new ArrayList<>();
        // A source with no player that keeps every feedback message, so the one carrying the ID
        // can be read.
        class_2168 capture = new class_2168(server, null) {
            @Override public void method_9226(Supplier<class_2561> m, boolean ops) { sent.add(m.get()); }
        };
        assertEquals(1, run(capture, "kitid pvp"));
        assertEquals("[TellaRix] Kit ID for §epvp§r (§f2§r items):", sent.get(0).getString());
        // The ID travels as the value of the second message's click event.
        String id = ((class_2558.class_10606) ((class_5250) sent.get(1)).style().click()).value();
        // A second server in its own directory has no copy of the kit, so the import alone must
        // bring inventory, ender chest and icon.
        MinecraftServer two = new MinecraftServer(other);
        class_3222 carol = two.join("Carol");
        assertEquals(1, two.execute(new class_2168(two, carol), "tellarix givekitid " + id));
        assertEquals("[TellaRix] Imported kit as §epvp§r (§f2§r item(s) — applied to your inventory).", last(carol.messages()));
        assertEquals(List.of(DIAMOND_SWORD, field_22028, ENDER_PEARL), List.of(item(carol, 0), item(carol, 38), ender(carol, 3)));
        assertEquals(16, carol.method_7274().method_5438(3).method_7947());
        assertEquals(GOLDEN_APPLE, KitManager.loadIcon(two, "pvp").method_7909());
        alice.method_31548().method_5448();
        // pvp already exists here, so the import is saved as pvp_2, and importkitid leaves Alice's
        // inventory empty.
        assertEquals(1, run(as, "importkitid " + id));
        assertEquals("[TellaRix] Imported kit as §epvp_2§r.", al());
        assertEquals(2, KitManager.countItems(server, "pvp_2"));
        assertEquals(AIR, item(alice, 0));
    }

    @Test void givekitidallAndGiveteamkitid() {
        run(as, "createkit pvp");
        String id = KitShareCodec.encode(server, "pvp");
        class_3222 bob = server.join("Bob");
        // Alice and Bob both receive it, and the import is saved as pvp_2 because pvp exists.
        assertEquals(2, run(console, "givekitidall " + id));
        assertEquals(DIAMOND_SWORD, item(bob, 0));
        assertTrue(KitManager.exists(server, "pvp_2"));
        bob.method_31548().method_5448();
        alice.method_31548().method_5448();
        run(console, "team create KitTeam12");
        run(console, "team add KitTeam12 Bob");
        // The lower-case team name still matches; the next import becomes pvp_3, and only team
        // member Bob is given it.
        assertEquals(1, run(console, "giveteamkitid kitteam12 " + id));
        assertTrue(KitManager.exists(server, "pvp_3"));
        assertEquals(DIAMOND_SWORD, item(bob, 0));
        assertEquals(AIR, item(alice, 0));
    }

    @Test void updatekitKeepsOrChangesTheEnderChoice() {
        run(as, "createkit pvp withender");
        alice.method_31548().method_5447(1, new class_1799(GOLDEN_APPLE, 5));
        alice.method_7274().method_5447(4, one(STONE));
        // Given no choice, the kit keeps its ender part; the five golden apples make one stack, so
        // the count is 3.
        assertEquals(1, run(as, "updatekit pvp"));
        assertTrue(al().endsWith("(§f3§r item(s)), with your ender chest."));
        assertEquals(STONE, KitManager.loadEnder(server, "pvp")[4].method_7909());
        run(as, "updatekit pvp noender");
        assertTrue(al().endsWith(", no ender chest."));
        // After noender, a plain update keeps the kit without an ender part; only withender brings
        // it back.
        run(as, "updatekit pvp");
        assertFalse(KitManager.hasEnder(server, "pvp"));
        run(as, "updatekit pvp withender");
        assertTrue(KitManager.hasEnder(server, "pvp"));
    }

    @Test void kitsettingsAddRemoveStatus() {
        run(as, "createkit pvp");
        assertEquals(1, run(console, "kitsettings pvp"));
        assertTrue(con().startsWith("[TellaRix] Kit §epvp§r has no ender chest"));
        // Status works from the console, but adding the ender chest copies the sender's own, so it
        // needs a player.
        assertEquals(0, run(console, "kitsettings pvp addenderchest"));
        assertEquals("[TellaRix] Must be run as a player.", con());
        assertEquals(1, run(as, "kitsettings pvp addenderchest"));
        assertEquals(ENDER_PEARL, KitManager.loadEnder(server, "pvp")[3].method_7909());
        run(console, "kitsettings pvp");
        assertTrue(con().startsWith("[TellaRix] Kit §epvp§r has an ender chest"));
        assertEquals(1, run(console, "kitsettings pvp removeenderchest"));
        assertFalse(KitManager.hasEnder(server, "pvp"));
        // Removing the ender part leaves the two inventory stacks.
        assertEquals(2, KitManager.countItems(server, "pvp"));
    }

    @Test void unknownKitIsRefusedByEveryCommand() {
        run(console, "team create KitTeamErr");
        for (String cmd : List.of("givekit nope Alice", "givekitall nope", "giveteamkit KitTeamErr nope",
                "giverandomkit KitTeamErr nope", "kitid nope", "updatekit nope", "kitsettings nope", "deletekit nope")) {
            // Each command returns 0, and its last message to Alice is the not-found notice.
            assertEquals(0, run(as, cmd), cmd);
            assertTrue(al().startsWith("[TellaRix] Kit '§enope§r' not found."), cmd);
        }
    }

    @Test void unknownTeamOrPlayerNoOneOnlineConsoleSender() {
        run(as, "createkit pvp");
        String id = KitShareCodec.encode(server, "pvp");
        for (String cmd : List.of("giveteamkit NoTeam pvp", "giverandomkit NoTeam pvp", "giveteamkitid NoTeam " + id)) {
            assertEquals(0, run(console, cmd), cmd);
            // All three team commands report the missing team and return 0.
            assertEquals("[TellaRix] No team named '§eNoTeam§r'.", con());
        }
        assertEquals(0, run(console, "givekit pvp Ghost"));
        assertEquals("[TellaRix] No online player or bot named '§eGhost§r'.", con());
        run(console, "team create KitTeamOff");
        run(console, "team add KitTeamOff Ghost");
        assertEquals(0, run(console, "giveteamkit KitTeamOff pvp"));
        assertTrue(con().startsWith("[TellaRix] No online members in team"));
        assertEquals(0, run(console, "giverandomkit KitTeamOff pvp"));
        assertEquals("[TellaRix] No one online in team §eKitTeamOff§r to receive a kit.", con());
        // Both commands read the sender's inventory, so the console is refused and kit x is never
        // saved.
        for (String cmd : List.of("createkit x", "updatekit pvp")) {
            assertEquals(0, run(console, cmd), cmd);
            assertEquals("[TellaRix] Must be run as a player.", con());
        }
        assertEquals(List.of("pvp"), KitManager.list(server));
        // A second server on the same directory sees the saved kit, but with no one online
        // givekitall gives nothing.
        MinecraftServer empty = new MinecraftServer(dir);
        assertEquals(0, empty.execute(empty.getCommandSource(), "tellarix givekitall pvp"));
        assertEquals("[TellaRix] No one online to receive kit §epvp§r.", last(empty.consoleMessages()));
    }

    @Test void emptyListAndMangledIdsSaveNothing() {
        assertEquals(0, run(console, "givekit list"));
        assertTrue(con().startsWith("[TellaRix] No kits saved yet."));
        run(as, "createkit pvp");
        String id = KitShareCodec.encode(server, "pvp");
        alice.method_31548().method_5448();
        // A plain word is reported as not a kit ID, while a malformed or cut-short ID is reported
        // as damaged.
        for (String bad : List.of("hello", "TRX1-@@", id.substring(0, id.length() / 2))) {
            for (String cmd : List.of("importkitid ", "givekitid ", "givekitidall ")) {
                assertEquals(0, run(as, cmd + bad), cmd + bad);
                assertEquals(bad.equals("hello") ? "[TellaRix] That is not a TellaRix kit ID." : "[TellaRix] That kit ID is damaged or incomplete.",
                        al(), cmd + bad);
            }
        }
        // No failed import saved a kit or filled Alice's inventory.
        assertEquals(List.of("pvp"), KitManager.list(server));
        assertEquals(AIR, item(alice, 0));
    }
}
