/*
 * Looks up a tracked bot by name and drives its movement through the action pack its player
 * exposes; each public command resolves the pack first and does nothing when no tracked bot has
 * that name.
 */
package tellarix.util;

import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import tellarix.bot.BotManager;
import tellarix.fakeplayer.bot.BotPlayerActionPack;
import tellarix.fakeplayer.bot.connection.ServerPlayerInterface;

/** Moves a tracked bot through its action pack. */
public final class BotCommands {
    private BotCommands() {
    }

    /**
     * Yields null when BotManager resolves no bot; otherwise the cast requires the resolved player
     * to implement ServerPlayerInterface, or it throws ClassCastException.
     */
    private static BotPlayerActionPack pack(MinecraftServer server, String botName) {
        class_3222 bot = BotManager.resolveTrackedBotPlayer(server, botName);
        return bot == null ? null : ((ServerPlayerInterface) bot).getActionPack();
    }

    public static void setSprinting(MinecraftServer server, String botName, boolean sprinting) {
        BotPlayerActionPack pack = pack(server, botName);
        if (pack != null) pack.setSprinting(sprinting);
    }

    public static void stopMoving(MinecraftServer server, String botName) {
        BotPlayerActionPack pack = pack(server, botName);
        if (pack != null) pack.stopMovement();
    }

    public static void moveForward(MinecraftServer server, String botName) {
        BotPlayerActionPack pack = pack(server, botName);
        if (pack != null) pack.setForward(1.0F);
    }
}
