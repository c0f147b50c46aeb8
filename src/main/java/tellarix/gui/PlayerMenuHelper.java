package tellarix.gui;

import net.minecraft.class_3222;

import tellarix.fakeplayer.bot.BotPlayer;

public final class PlayerMenuHelper {
    private PlayerMenuHelper() {
    }

    /** A real player, not a bot. */
    public static boolean isRealPlayer(class_3222 player) {
        return !(player instanceof BotPlayer);
    }
}
