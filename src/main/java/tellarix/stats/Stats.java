package tellarix.stats;

import java.util.Map;
import java.util.TreeMap;

import tellarix.BotSettings;

/** Combat counters kept in memory while the stats setting is on; shown by /tellarix stats. */
public final class Stats {
    private static final Map<String, Long> COUNTERS = new TreeMap<>();

    private Stats() {
    }

    public static boolean enabled() {
        return BotSettings.stats;
    }

    public static synchronized void inc(String key) {
        add(key, 1);
    }

    public static synchronized void add(String key, long n) {
        COUNTERS.merge(key, n, Long::sum);
    }

    /** Counts a kill by a bot, and what kind of victim it was. */
    public static synchronized void kill(boolean victimIsBot, boolean victimIsPlayer) {
        inc("kills");
        inc(victimIsBot ? "bot_kills" : victimIsPlayer ? "player_kills" : "mob_kills");
    }

    public static synchronized Map<String, Long> snapshot() {
        return new TreeMap<>(COUNTERS);
    }
}
