/*
 * Drives bots through whole server ticks to check cobweb traps, the water-bucket fall clutch, the
 * practice-dummy setting, per-bot menu syncs gated by botAdvancements, and errors from the setting
 * command. Each test builds a fresh server in a temporary directory, issues tellarix commands
 * through run(), and reads the outcome back from world blocks, inventory slots, health and message
 * lists. botAdvancements is a static global, so its value is captured when the instance is built
 * and put back after every test.
 */
package tellarix.bot.ai;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.List;
import net.minecraft.*;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import tellarix.BotSettings;
import tellarix.EffectiveSettings;
import tellarix.bot.BotManager;
import tellarix.fakeplayer.bot.BotPlayer;
import tellarix.util.BotCommands;

class BotHelpersTest {
    @TempDir
    Path dir;
    MinecraftServer server;
    /**
     * JUnit builds a new instance for each test, so this holds the value from before that test,
     * and restore() can undo the change made in
     * botMenuSyncNeedsBotAdvancementsAndActionPackMovesBot.
     */
    final boolean adv = BotSettings.botAdvancements;

    @BeforeEach
    void start() {
        server = new MinecraftServer(dir);
    }

    @AfterEach
    void restore() {
        BotSettings.botAdvancements = adv;
    }

    /**
     * Returns the command's result code; settingErrorsAndPerBotOverride expects 0 for a rejected
     * setting and 1 for an applied one.
     */
    int run(String cmd) {
        return server.execute(server.getCommandSource(), "tellarix " + cmd);
    }

    BotPlayer spawn(String name) {
        run("spawn " + name);
        return (BotPlayer) BotManager.resolveTrackedBotPlayer(server, name);
    }

    void tick(int n) {
        for (int i = 0; i < n; i++) server.tick();
    }

    boolean is(int x, int y, int z, class_2248 block) {
        return server.getOverworld().method_8320(new class_2338(x, y, z)).method_27852(block);
    }

    /**
     * Webs are looked for only along the row y=0, z=0, where every target in these tests stands.
     */
    boolean web(int x) {
        return is(x, 0, 0, class_2246.field_10343);
    }

    /**
     * Eight of the item, so a later count of 7 shows that exactly one was placed.
     */
    static class_1799 stack(class_1792 item) {
        return new class_1799(item, 8);
    }

    @Test
    void predictiveWebLandsAheadOfTargetAfterWindUp() {
        class_3222 t = server.join("T16a");
        t.teleport(2, 0, 0);
        BotPlayer bot = spawn("Bot16a");
        class_1661 inv = bot.method_31548();
        // The web starts in slot 20, outside the first nine hotbar slots; the final checks expect
        // 7 left in slot 0, the first empty hotbar slot, with slot 4 still selected.
        inv.method_5447(20, stack(class_1802.field_8786));
        inv.setSelectedSlot(4);
        bot.method_6033(10);
        bot.setTarget(t);
        tick(300);
        // Even with a target for 300 ticks, no web appears here; the message puts this down to a
        // combat delay.
        assertFalse(web(2), "combat delay");
        bot.method_6033(20);
        tick(5);
        assertFalse(web(2), "healthy, on the ground");
        bot.method_6033(10);
        // Moving 0.25 per tick along x, the target is predicted into cell x=3 rather than the x=2
        // it stands in.
        t.method_18800(0.25, 0, 0);
        tick(3);
        // Nothing after three ticks and a web on the fourth, so the wind-up spans four ticks here.
        assertFalse(web(3), "wind-up");
        tick(1);
        assertTrue(web(3));
        assertEquals(7, inv.method_5438(0).method_7947());
        assertEquals(4, inv.method_67532());
    }

    @Test
    void hitWebHitsThenWebsTheLandingCell() {
        class_3222 t = server.join("T16b");
        t.teleport(2, 0, 0);
        BotPlayer bot = spawn("Bot16b");
        run("setting hitWeb true Bot16b");
        bot.method_31548().method_5447(1, stack(class_1802.field_8786));
        bot.setTarget(t);
        tick(1);
        assertTrue(t.method_6032() < 20);
        tick(40);
        int at = -1;
        // Keeps the largest x in 2..11 that holds a web.
        for (int x = 2; x < 12; x++) if (web(x)) at = x;
        // The web must sit past the starting cell and no further than the target's current x,
        // which is where the hit target landed.
        assertTrue(at > 2 && at <= t.method_23317(), "web at " + at + ", target at " + t.method_23317());
        // Slot 1 is already in the hotbar, so the one web used is taken from there and 7 remain.
        assertEquals(7, bot.method_31548().method_5438(1).method_7947());
    }

    @Test
    void emergencyAndPanicWebs() {
        class_3222 t = server.join("T16c");
        t.teleport(2, 0, 0);
        BotPlayer bot = spawn("Bot16c");
        bot.method_31548().method_5447(0, stack(class_1802.field_8786));
        CobwebTrapController c = new CobwebTrapController(bot, server);
        assertTrue(c.tryEmergencyWeb(t));
        assertTrue(web(2));
        t.teleport(-2, 0, 0);
        // Moving the target does not help: a second emergency web right after the first is
        // refused.
        assertFalse(c.tryEmergencyWeb(t), "cooldown");
        // Starting at 6.6 and moving -0.6 per tick, the target is about 6 away after one tick, and
        // the panic web is placed at x=3.
        t.teleport(6.6, 0, 0);
        t.method_18800(-0.6, 0, 0);
        tick(1);
        assertTrue(c.tryPanicWeb(t), "6 away, closing in");
        assertTrue(web(3));
    }

    @Test
    void noWebWithoutCobwebAirCellRangeOrSetting() {
        class_3222 t = server.join("T16d");
        t.teleport(2, 0, 0);
        BotPlayer bot = spawn("Bot16d");
        CobwebTrapController c = new CobwebTrapController(bot, server);
        assertFalse(c.tryEmergencyWeb(t), "no cobweb");
        bot.method_31548().method_5447(0, stack(class_1802.field_8786));
        class_2338 cell = new class_2338(2, 0, 0);
        server.getOverworld().method_8501(cell, class_2246.STONE.method_9564());
        assertFalse(c.tryEmergencyWeb(t), "cell not air");
        server.getOverworld().method_8501(cell, class_2246.AIR.method_9564());
        t.teleport(5, 0, 0);
        assertFalse(c.tryEmergencyWeb(t), "out of range");
        t.teleport(2, 0, 0);
        run("setting useCobwebs false Bot16d");
        assertFalse(c.tryEmergencyWeb(t), "useCobwebs off");
        assertFalse(c.tryPanicWeb(t), "useCobwebs off");
        run("setting useCobwebs true Bot16d");
        assertTrue(c.tryEmergencyWeb(t));
    }

    @Test
    void clutchPlacesWaterLandsUnhurtAndPicksItUp() {
        BotPlayer bot = spawn("Bot17a");
        run("setting difficulty HARD Bot17a");
        bot.method_31548().method_5447(20, new class_1799(class_1802.field_8705));
        bot.teleport(0, 20, 0);
        double at = -1;
        for (int i = 0; i < 80; i++) {
            server.tick();
            // at < 0 keeps only the bot's height on the first tick the water appears at the
            // landing cell.
            if (at < 0 && is(0, 0, 0, class_2246.WATER)) at = bot.method_23318();
        }
        // The water must go down while the bot is between 1 and 3 blocks above it, the fall from
        // y=20 must cost no health, and the bucket ends in hotbar slot 0.
        assertTrue(at >= 1 && at < 3, "placed at y " + at);
        assertEquals(20, bot.method_6032());
        assertFalse(is(0, 0, 0, class_2246.WATER));
        assertTrue(bot.method_31548().method_5438(0).method_31574(class_1802.field_8705));
    }

    @Test
    void noClutchWhenOffWithoutWaterOrSuppressed() {
        // Three falls that must all hurt: Bot17b with waterBucketClutch off, Bot17c holding a
        // different item, and a real player whose controller skips this fall.
        BotPlayer off = spawn("Bot17b"), dry = spawn("Bot17c");
        class_3222 p = server.join("P17");
        for (String n : List.of("Bot17b", "Bot17c", "P17")) run("setting difficulty HARD " + n);
        run("setting waterBucketClutch false Bot17b");
        off.method_31548().method_5447(0, new class_1799(class_1802.field_8705));
        dry.method_31548().method_5447(0, new class_1799(class_1802.field_8550));
        p.method_31548().method_5447(0, new class_1799(class_1802.field_8705));
        WaterBucketClutchController c = new WaterBucketClutchController(p);
        c.suppressThisFall();
        off.teleport(0, 20, 0);
        dry.teleport(5, 20, 0);
        p.teleport(10, 20, 0);
        for (int i = 0; i < 80; i++) {
            server.tick();
            c.tick();
        }
        for (class_3222 b : List.of(off, dry, p)) assertTrue(b.method_6032() < 20, b.method_5820());
        // The skipped clutch leaves the player's item unused in slot 0.
        assertTrue(p.method_31548().method_5438(0).method_31574(class_1802.field_8705));
    }

    @Test
    void practiceDummyStaysPinnedArmouredAndFed() {
        BotPlayer bot = spawn("Bot18");
        run("setting practiceDummy true Bot18");
        bot.method_7344().method_7580(3);
        tick(1);
        bot.method_18800(0.8, 0.4, -0.8);
        tick(3);
        // The velocity set just before leaves x and z at exactly 0, so the dummy stays pinned.
        assertEquals(0, bot.method_23317());
        assertEquals(0, bot.method_23321());
        assertTrue(bot.method_6047().method_31574(class_1802.field_8288));
        assertTrue(bot.method_31548().method_5438(40).method_31574(class_1802.field_8288));
        class_1304[] slots = {class_1304.field_6169, class_1304.field_6174, class_1304.field_6172, class_1304.field_6166};
        class_1792[] items = {class_1802.field_22027, class_1802.field_22028, class_1802.field_22029, class_1802.field_22030};
        // Each of the four armour slots must hold its matching item, carry a field_49630 component
        // and have protection level 4.
        for (int i = 0; i < 4; i++) {
            class_1799 a = bot.method_6118(slots[i]);
            assertTrue(a.method_31574(items[i]), a.toString());
            assertNotNull(a.method_58694(class_9334.field_49630));
            assertEquals(4, a.method_58694(class_9334.ENCHANTMENTS).get("minecraft:protection"));
        }
        assertEquals(20, bot.method_7344().method_7586());
    }

    @Test
    void botMenuSyncNeedsBotAdvancementsAndActionPackMovesBot() {
        class_3222 p = server.join("P20");
        BotPlayer bot = spawn("Bot20");
        BotSettings.botAdvancements = false;
        tick(2);
        // With botAdvancements off, the real player syncs once per tick, so 2 after two ticks, and
        // the bot not at all.
        assertEquals(2, p.field_7512.syncs());
        assertEquals(0, bot.field_7512.syncs());
        run("setting botAdvancements true");
        tick(1);
        // Without a bot name the setting command changes the global value, and the bot starts
        // syncing on the next tick.
        assertEquals(1, bot.field_7512.syncs());
        bot.method_36456(90);
        BotCommands.moveForward(server, "Bot20");
        tick(5);
        // At yaw 90 the forward input moves the bot toward negative x; within five ticks x must
        // pass -1 while z stays 0.
        assertTrue(bot.method_23317() < -1, "x " + bot.method_23317());
        assertEquals(0, bot.method_23321(), 1e-6);
    }

    @Test
    void settingErrorsAndPerBotOverride() {
        assertEquals(0, run("setting nosuch 1"));
        assertEquals(0, run("setting hitWeb maybe"));
        List<String> m = server.consoleMessages();
        assertTrue(m.get(m.size() - 2).contains("Unknown setting"), m.toString());
        assertTrue(m.get(m.size() - 1).contains("Invalid value"), m.toString());
        boolean g = BotSettings.hitWeb;
        // BotS is never spawned, yet the per-bot override is stored, leaves the global hitWeb
        // unchanged, and is found again under the lower-case name bots.
        assertEquals(1, run("setting hitWeb " + !g + " BotS"));
        assertEquals(g, BotSettings.hitWeb);
        assertEquals(!g, EffectiveSettings.of("bots").hitWeb());
    }
}
