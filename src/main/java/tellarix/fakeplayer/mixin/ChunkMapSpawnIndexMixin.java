/*
 * At the head of method_67497, the players returned by field_18241.method_14083() are copied into
 * reused parallel arrays of player, x and z, and the live flag is set. While live, method_61261 is
 * answered only from those arrays and the original body is cancelled; at RETURN the flag is
 * cleared and the player slots are nulled. Outside that window the scan hook returns at once and
 * the original check runs.
 */
package tellarix.fakeplayer.mixin;

import java.util.Arrays;
import java.util.List;
import java.util.Set;

import net.minecraft.class_1923;
import net.minecraft.class_2818;
import net.minecraft.class_3210;
import net.minecraft.class_3222;
import net.minecraft.class_3898;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Answers the player-near-chunk spawn check from an array snapshot of player positions taken while spawning chunks are collected. */
@Mixin(class_3898.class)
public abstract class ChunkMapSpawnIndexMixin {
    @Shadow @Final private class_3210 field_18241;
    @Shadow private boolean method_38782(class_3222 player, class_1923 chunkPos) { throw new AssertionError(); }

    /**
     * 128 blocks squared is 16384; comparing it with squared horizontal distance avoids a square
     * root, and only players inside it reach the method_38782 check.
     */
    @Unique private static final double RANGE_SQR = 128.0 * 128.0;

    /**
     * These arrays only grow and are reused across passes. Only the first tellarix$count entries
     * belong to the current pass.
     */
    @Unique private class_3222[] tellarix$players = new class_3222[0];
    @Unique private double[] tellarix$x = new double[0];
    @Unique private double[] tellarix$z = new double[0];
    @Unique private int tellarix$count;
    /**
     * Index of the player that last matched; it is tried before the full loop, so queries answered
     * by that same player need one check.
     */
    @Unique private int tellarix$last;
    @Unique private boolean tellarix$live;

    // require=0: if the target can't be matched, the injection is skipped instead of failing.
    @Inject(method = "method_67497", at = @At("HEAD"), require = 0)
    private void tellarix$snapshot(List<class_2818> out, CallbackInfo ci) {
        Set<class_3222> all = field_18241.method_14083();
        int n = all.size();
        // Arrays are replaced only when the player count exceeds their length. With length 5 and 8
        // players they become length 8, and a later pass with 3 players reuses them.
        if (tellarix$players.length < n) { tellarix$players = new class_3222[n]; tellarix$x = new double[n]; tellarix$z = new double[n]; }
        int i = 0;
        for (class_3222 p : all) { tellarix$players[i] = p; tellarix$x[i] = p.method_23317(); tellarix$z[i] = p.method_23321(); i++; }
        // last is reset because an index from the previous pass may lie beyond the new count or
        // point at a different player.
        tellarix$count = i; tellarix$last = 0; tellarix$live = true;
    }

    /**
     * Nulling the first count player slots stops the reused arrays from keeping player objects
     * between passes; the coordinates are left in place.
     */
    @Inject(method = "method_67497", at = @At("RETURN"), require = 0)
    private void tellarix$release(List<class_2818> out, CallbackInfo ci) { tellarix$live = false; Arrays.fill(tellarix$players, 0, tellarix$count, null); }

    @Inject(method = "method_61261", at = @At("HEAD"), cancellable = true, require = 0)
    private void tellarix$scanArrays(class_1923 pos, CallbackInfoReturnable<Boolean> cir) {
        if (!tellarix$live) return;
        double bx = pos.method_33940(), bz = pos.method_33942();
        int n = tellarix$count; double[] xs = tellarix$x, zs = tellarix$z;
        int last = tellarix$last;
        // The guard also covers an empty snapshot: with count 0, last 0 is not below 0 and the
        // quick check is skipped.
        if (last < n) {
            double dx = bx - xs[last], dz = bz - zs[last];
            if (dx * dx + dz * dz < RANGE_SQR && method_38782(tellarix$players[last], pos)) { cir.setReturnValue(true); return; }
        }
        for (int i = 0; i < n; i++) {
            double dx = bx - xs[i], dz = bz - zs[i];
            if (dx * dx + dz * dz >= RANGE_SQR) continue;
            if (method_38782(tellarix$players[i], pos)) { tellarix$last = i; cir.setReturnValue(true); return; }
        }
        cir.setReturnValue(false);
    }
}
