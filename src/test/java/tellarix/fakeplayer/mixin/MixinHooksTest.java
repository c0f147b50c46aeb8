/*
 * Checks server hooks by their effects: which chunks a spawn pass collects, death listeners and
 * Stats counters for kills, damage, armour and totems, the creativeNoClip dimension rule, shield
 * timing for bots and real players, and legacy kit settings plus the blocked-player notice. Stats
 * counters are global, so start() snapshots them and d() reports only the change since then.
 * restore() resets the two static settings that tests switch.
 */
package tellarix.fakeplayer.mixin;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;

import net.minecraft.*;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

import tellarix.BotSettings;
import tellarix.api.TellaRixEvents;
import tellarix.bot.BotManager;
import tellarix.kit.KitManager;
import tellarix.stats.Stats;

/** Jobs 19-22: the mixins' hooks, through the stand-in server. */
class MixinHooksTest {
    @TempDir Path dir;
    MinecraftServer server;
    class_3218 world;
    /**
     * Stats counters outlive a single test, so every comparison is made against this snapshot.
     */
    Map<String, Long> before;

    @BeforeEach
    void start() {
        server = new MinecraftServer(dir);
        world = server.getOverworld();
        before = Stats.snapshot();
    }

    @AfterEach
    void restore() {
        BotSettings.stats = true;
        BotSettings.creativeNoClip = false;
    }

    /**
     * Change in one counter since start(); a key missing from either snapshot counts as 0.
     */
    long d(String key) {
        return Stats.snapshot().getOrDefault(key, 0L) - before.getOrDefault(key, 0L);
    }

    List<Long> d(String... keys) {
        List<Long> out = new ArrayList<>();
        for (String k : keys) out.add(d(k));
        return out;
    }

    class_3222 bot(String name) {
        server.execute(server.getCommandSource(), "tellarix spawn " + name);
        return BotManager.resolveTrackedBotPlayer(server, name);
    }

    /**
     * A null attacker builds a "fall" source and any other a "player" source; the shield test
     * reads the boolean result as landed (true) or blocked (false).
     */
    boolean hit(class_1309 target, class_1297 by, float amount) {
        return target.method_64397(world, new class_1282(by == null ? "fall" : "player", by), amount);
    }

    static class_1799 stack(class_1792 item, int damage) {
        class_1799 s = new class_1799(item, 1);
        if (damage > 0) s.method_57379(class_9334.DAMAGE, damage);
        return s;
    }

    /**
     * For each player, scans a 41 by 41 square of chunk positions around its chunk and keeps those
     * whose coordinates lie within 128 blocks of it; the chunk x is (int) x / 16, so x=250 gives
     * 15.
     */
    static Set<class_1923> near(class_3222... players) {
        Set<class_1923> out = new HashSet<>();
        for (class_3222 p : players)
            for (int x = -20; x <= 20; x++)
                for (int z = -20; z <= 20; z++) {
                    class_1923 c = new class_1923(x + (int) p.method_23317() / 16, z + (int) p.method_23321() / 16);
                    double dx = c.method_33940() - p.method_23317(), dz = c.method_33942() - p.method_23321();
                    if (dx * dx + dz * dz < 128 * 128) out.add(c);
                }
        return out;
    }

    /**
     * Runs one server tick, then collects the positions of the chunks the world's chunk map lists
     * for spawning.
     */
    Set<class_1923> spawnPass() {
        server.tick();
        Set<class_1923> got = new HashSet<>();
        for (class_2818 c : world.chunkMap().spawningChunks()) got.add(c.pos());
        return got;
    }

    @Test
    void spawnPassCollectsExactlyTheChunksNearPlayers() {
        class_3222 a = server.join("Ch19a"), b = server.join("Ch19b"), c = server.join("Ch19c");
        b.teleport(5000, 0, -3000);
        // Players at the origin, at (5000, -3000) and 250 blocks out, so two of the areas overlap
        // and the union must still match exactly.
        c.teleport(250, 0, 0);
        assertEquals(near(a, b, c), spawnPass());
        // each pass snapshots the players anew: one moved, one left
        b.teleport(-700, 0, 90);
        world.removeEntity(c);
        assertEquals(near(a, b), spawnPass());
    }

    @Test
    void playerDeathsFireListenersAndCountBotKills() {
        List<class_3222> seen = new ArrayList<>();
        // Records victim then killer for every death, including deaths with no killer and deaths
        // after stats are turned off.
        TellaRixEvents.register((victim, killer) -> { seen.add(victim); seen.add(killer); });
        class_3222 bot = bot("Kb20"), bot2 = bot("Vb20"), self = bot("Sb20");
        class_3222 p = server.join("Vp20"), q = server.join("Vq20"), r = server.join("Vr20");
        String[] keys = {"kills", "player_kills", "bot_kills", "bot_deaths", "damage_dealt"};
        hit(p, bot, 100);
        // The 100-point hit kills p, and damage_dealt rises by 20, not 100.
        assertEquals(List.of(1L, 1L, 0L, 0L, 20L), d(keys));
        hit(bot2, bot, 100);
        hit(self, self, 100); // no kill, killer null
        hit(q, null, 100);
        // The kill on bot2 adds a kill, a bot kill and a bot death; self's death adds a second bot
        // death but no kill; q's fall death adds nothing.
        assertEquals(List.of(2L, 1L, 1L, 2L, 40L), d(keys));
        BotSettings.stats = false;
        hit(r, bot, 100);
        // With stats off the counters stay put, but the listener still fires, as the last pair in
        // seen shows.
        assertEquals(List.of(2L, 1L, 1L, 2L, 40L), d(keys));
        assertEquals(Arrays.asList(p, bot, bot2, bot, self, null, q, null, r, bot), seen);
    }

    @Test
    void botHitsCountDamageMobKillsArmourAndTotems() {
        class_3222 bot = bot("B21"), p = server.join("P21");
        class_1309 mob = new class_1309(class_1299.ZOMBIE, world);
        world.addEntity(mob);
        bot.method_31548().method_5447(0, stack(class_1802.DIAMOND_SWORD, 0));
        server.tick();
        p.method_6073(8);
        bot.method_7324(p); // 7, all from absorption
        p.method_7324(mob); // not a bot's hit
        assertEquals(7, d("damage_dealt"));
        hit(mob, bot, 100);
        // A bot's killing blow on the mob counts under both kills and mob_kills.
        assertEquals(List.of(1L, 1L), d("kills", "mob_kills"));

        bot.method_5673(class_1304.field_6169, stack(class_1802.field_22027, 406));
        hit(bot, p, 1);
        p.method_5673(class_1304.field_6166, stack(class_1802.field_22030, 480));
        hit(p, bot, 1);
        // Pre-damaged armour is worn on each side and hit once each way; the pair of hits raises
        // armor_used and armor_broken by one each.
        assertEquals(List.of(1L, 1L), d("armor_used", "armor_broken"));

        bot.method_31548().method_5447(40, stack(class_1802.field_8288, 0));
        hit(bot, p, 100);
        assertTrue(bot.method_5805());
        // The bot's own totem saves it and counts as popped; the player's totem popped by a bot's
        // hit below counts only as forced.
        assertEquals(List.of(1L, 0L), d("totems_popped", "totems_forced"));
        p.method_31548().method_5447(40, stack(class_1802.field_8288, 0));
        hit(p, bot, 100);
        assertEquals(List.of(1L, 1L), d("totems_popped", "totems_forced"));
    }

    @Test
    void creativeNoClipFlyingPlayerCannotChangeDimension() {
        class_3222 p = server.join("Fly21");
        p.setCreative(true);
        p.method_31549().field_7479 = true;
        BotSettings.creativeNoClip = true;
        // Refused only while creative mode, flying and creativeNoClip all hold; dropping either
        // creative mode or the setting lets the call pass.
        assertFalse(p.method_5822(false));
        p.setCreative(false);
        assertTrue(p.method_5822(false));
        p.setCreative(true);
        BotSettings.creativeNoClip = false;
        assertTrue(p.method_5822(false));
    }

    @Test
    void botShieldWaitsForDelayAndCooldownWhileRealPlayersBlockResetsHurtTimers() {
        class_3222 bot = bot("Sh21"), p = server.join("ShP21"), a = server.join("ShA21");
        for (class_3222 x : List.of(bot, p)) {
            x.method_31548().method_5447(40, stack(class_1802.SHIELD, 0));
            x.method_6019(class_1268.field_5810);
        }
        for (int i = 0; i < 4; i++) server.tick();
        assertTrue(hit(bot, a, 1)); // up 4 ticks: not yet
        server.tick();
        // From the fifth tick the bot's shield blocks, and the block sets field_6235 to 10.
        assertFalse(hit(bot, a, 1));
        assertEquals(10, bot.field_6235);
        // The real player blocks at once, and both its timers are reset to 0.
        assertFalse(hit(p, a, 1));
        assertEquals(List.of(0, 0), List.of(p.field_6235, p.field_6254));
        hit(a, p, 1); // a real player's unblocked hit keeps them
        assertEquals(10, a.field_6235);
        // A shield cooldown of 20 stops the bot blocking again.
        bot.method_7357().set(class_1802.SHIELD, 20);
        assertTrue(hit(bot, a, 1));
    }

    @Test
    void legacyKitSettingsAreRewrittenAndBlockedPlayersGetTheNotice() throws Exception {
        class_3222 p = server.join("Kp22"), x = server.join("Kx22");
        class_2168 ps = new class_2168(server, p), xs = new class_2168(server, x);
        server.execute(ps, "tellarix createkit k22 withender");
        // The older "enderchest remove" and "enderchest save" forms still switch the kit's ender
        // part off and on.
        assertEquals(1, server.execute(ps, "tellarix kitsettings k22 enderchest remove"));
        assertFalse(KitManager.hasEnder(server, "k22"));
        assertEquals(1, server.execute(ps, "tellarix kitsettings k22 enderchest save"));
        assertTrue(KitManager.hasEnder(server, "k22"));

        // The block list is written after the server has started, yet the next command already
        // honours it.
        Files.writeString(dir.resolve("tellarix_blocked.txt"), "Kx22\n");
        assertEquals(1, server.execute(ps, "tellarix givekit list"));
        assertTrue(p.messages().contains("[TellaRix] Saved kits:"));
        server.execute(xs, "tellarix givekit list");
        assertEquals(List.of("[TellaRix] You are blocked from using TellaRix commands."), x.messages());
        // help is not a TellaRix command, so it takes the normal path and fails there, after the
        // block notice.
        server.execute(xs, "help");
        assertEquals("Unknown or incomplete command", x.messages().get(1));
    }
}
