package tellarix.bot;

import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import com.mojang.authlib.GameProfile;

import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import tellarix.bot.ai.CpvpPracticeDummy;
import tellarix.fakeplayer.bot.BotPlayer;

/** Spawns bots and finds bots and players by name. */
public final class BotManager {
    /** Tracked bots by lower-cased name. */
    private static final Map<String, BotPlayer> BOTS = new ConcurrentHashMap<>();

    private BotManager() {
    }

    /** A bot joins at the given player's position (the origin without one); null when the name is online already. */
    public static BotPlayer spawn(MinecraftServer server, String name, class_3222 at) {
        for (class_3222 p : server.method_3760().method_14571()) {
            if (p.method_5820().equalsIgnoreCase(name)) return null;
        }
        UUID id = UUID.nameUUIDFromBytes(("Bot:" + name).getBytes(StandardCharsets.UTF_8));
        BotPlayer bot = new BotPlayer(server, server.getOverworld(), new GameProfile(id, name));
        if (at != null) bot.method_5808(at.method_23317(), at.method_23318(), at.method_23321(), at.method_36454(), 0.0F);
        server.addPlayer(bot);
        BOTS.put(name.toLowerCase(Locale.ROOT), bot);
        CpvpPracticeDummy.forget(name);
        return bot;
    }

    /** The tracked bot of that name, when it is online on this server. */
    public static class_3222 resolveTrackedBotPlayer(MinecraftServer server, String name) {
        BotPlayer bot = BOTS.get(name.toLowerCase(Locale.ROOT));
        return bot != null && server.method_3760().method_14571().contains(bot) ? bot : null;
    }

    /** The online player of that name that is not a bot. */
    public static class_3222 resolveNonBotPlayerByName(MinecraftServer server, String name) {
        for (class_3222 p : server.method_3760().method_14571()) {
            if (!(p instanceof BotPlayer) && p.method_5820().equalsIgnoreCase(name)) return p;
        }
        return null;
    }
}
