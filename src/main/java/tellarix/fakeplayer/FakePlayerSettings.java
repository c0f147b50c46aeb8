package tellarix.fakeplayer;

import net.minecraft.class_1297;
import net.minecraft.class_1657;

import tellarix.BotSettings;

public final class FakePlayerSettings {
    private FakePlayerSettings() {
    }

    /** The creativeNoClip setting is on and the entity is a creative-mode player that is flying. */
    public static boolean isCreativeNoClipFlying(class_1297 entity) {
        return BotSettings.creativeNoClip && entity instanceof class_1657 player
                && player.method_7337() && player.method_31549().field_7479;
    }
}
