/*
 * Server player subclass whose method_5773 override first runs the superclass version, then either
 * the practice-dummy behaviour or the clutch and cobweb controllers. The target is set from
 * outside, as TeamTargetBalancer does, and read on every call.
 */
package tellarix.fakeplayer.bot;

import com.mojang.authlib.GameProfile;

import net.minecraft.class_1309;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_8791;
import net.minecraft.class_9334;
import net.minecraft.server.MinecraftServer;

import tellarix.EffectiveSettings;
import tellarix.bot.ai.CobwebTrapController;
import tellarix.bot.ai.CpvpPracticeDummy;
import tellarix.bot.ai.WaterBucketClutchController;

/** A fake player run by the server; its tick drives the combat helpers. */
public class BotPlayer extends class_3222 {
    private final CobwebTrapController cobwebs;
    private final WaterBucketClutchController clutch;
    private class_1309 target;
    private int shieldUpTicks;

    public BotPlayer(MinecraftServer server, class_3218 world, GameProfile profile) {
        super(server, world, profile, new class_8791());
        this.cobwebs = new CobwebTrapController(this, server);
        this.clutch = new WaterBucketClutchController(this);
    }

    public class_1309 getTarget() {
        return target;
    }

    public void setTarget(class_1309 target) {
        this.target = target;
    }

    /** Ticks the blocking item in use has been raised. */
    public int shieldUpTicks() {
        return shieldUpTicks;
    }

    @Override
    public void method_5773() {
        super.method_5773();
        // The counter drops to 0 whenever the bot is not using an item that carries the
        // class_9334.field_56396 component, so it counts consecutive ticks only.
        shieldUpTicks = method_6115() && method_6030().method_57826(class_9334.field_56396) ? shieldUpTicks + 1 : 0;
        // Practice-dummy mode is read per bot on every tick, and when it is on it replaces the
        // clutch and cobweb handling for that tick.
        if (EffectiveSettings.of(method_5820()).practiceDummy()) {
            CpvpPracticeDummy.tick(this);
            return;
        }
        // A true result from the clutch controller ends the tick, so cobweb handling never runs in
        // a tick the clutch claimed.
        if (clutch.tick()) return;
        // A target that fails method_5805 is passed on as null but not cleared, so the stored
        // target remains until something replaces it.
        class_1309 t = target != null && target.method_5805() ? target : null;
        cobwebs.tick(t, !method_24828() && method_18798().field_1351 < 0, false);
    }
}
