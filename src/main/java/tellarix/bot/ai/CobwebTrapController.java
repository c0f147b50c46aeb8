/*
 * Decides when a bot places webs against a combat target and drives each placement over one or
 * more server ticks. tick is the per-tick entry. It either continues an active hit-web sequence,
 * which strikes the target, waits, then places a web where the target is predicted to land, or it
 * runs a trap path that selects a hotbar web, aims for PLACE_WINDUP_TICKS ticks and then places it
 * at the target's predicted cell. tryEmergencyWeb and tryPanicWeb place within a single call. All
 * paths share cooldown, placedPos and webBlockPearl. reset clears the delay, pending and hit-web
 * state but keeps placedPos, webBlockPearl and lastPanicWeb.
 */
package tellarix.bot.ai;

import java.util.Random;

import net.minecraft.class_1268;
import net.minecraft.class_1309;
import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import net.minecraft.server.MinecraftServer;

import tellarix.EffectiveSettings;
import tellarix.compat.McCompat;
import tellarix.util.BotCommands;
import tellarix.util.EquipmentSync;
import tellarix.util.InventoryUtils;

public final class CobwebTrapController {
    /**
     * Ticks of current velocity that predictPosition extrapolates; a target moving 0.25 blocks per
     * tick is aimed 1 block ahead.
     */
    private static final int PREDICT_TICKS = 4;
    /**
     * Limit both for the distance to the target and for reach from the bot's position to the
     * centre of the web cell, used by every placement path.
     */
    private static final double TRAP_RANGE = 4.5D;
    /**
     * Inclusive bounds of the base cooldown after a trap, before rollWebCooldown scales it by play
     * style.
     */
    private static final int COOLDOWN_MIN = 600;
    private static final int COOLDOWN_MAX = 900;
    /**
     * At or below this health, shouldTrap asks for a trap whatever wantCrit says.
     */
    private static final float LOW_HP = 12.0F;
    /**
     * Number of trap-path tick calls with a target that must pass before the first trap; reset
     * restores it.
     */
    private static final int COMBAT_START_DELAY = 300;
    /**
     * After a successful placement, placedWebRecently reports true until this many decrements have
     * run.
     */
    private static final int WEB_BLOCKS_PEARL_TICKS = 20;
    private static final Random RNG = new Random();

    /** Reach for starting a hit-web, taken from the bot's attack range setting. */
    private double hitWebRange() {
        return new EffectiveSettings(bot.method_5820()).attackRange();
    }

    /**
     * WAIT lasts until hitTicks reaches this value; hitTicks is raised before the check, so the
     * landing is predicted on the second WAIT tick.
     */
    private static final int HIT_WAIT_TICKS = 2;
    /**
     * PLACE ticks allowed while the landing cell is still out of reach before the sequence gives
     * up.
     */
    private static final int HIT_PLACE_TIMEOUT = 26;
    /**
     * Inclusive bounds of the unscaled cooldown after a successful hit-web.
     */
    private static final int HIT_WEB_CD_MIN = 140;
    private static final int HIT_WEB_CD_MAX = 220;

    /**
     * NONE is idle, WAIT follows the strike, PLACE walks toward and webs the predicted landing
     * cell.
     */
    private enum HitWebPhase { NONE, WAIT, PLACE }

    private final class_3222 bot;
    private final MinecraftServer server;
    private final String botName;

    private HitWebPhase hitPhase = HitWebPhase.NONE;
    private int hitTicks = 0;
    private class_1309 hitTarget = null;
    private class_2338 hitLanding = null;
    /**
     * Hotbar slot used by placeCobwebAt; tryEmergencyWeb and tryPanicWeb set it around their own
     * call and clear it afterwards.
     */
    private int hitWebSlot = -1;
    private int hitPrevSlot = -1;
    /**
     * Shared gate for every path except panic webs; it is counted down once per tick call, in tick
     * or tickHitWeb.
     */
    private int cooldown = 0;
    /**
     * Most recent web; while set it blocks the trap and emergency paths until expirePlacedWeb
     * clears it.
     */
    private class_2338 placedPos = null;
    private long placedAtTick = 0L;
    private static final int PLACED_WEB_TRACK_TICKS = 80;
    /**
     * Counts down only on trap-path ticks that have a target, so time without a target or in
     * hit-web mode does not use it up.
     */
    private int combatDelay = COMBAT_START_DELAY;
    private int webBlockPearl = 0;

    /**
     * A failed or aborted placement still sets this short cooldown, so the bot does not retry on
     * every tick.
     */
    private static final int PLACE_WINDUP_TICKS = 3;
    private static final int FAIL_RETRY_COOLDOWN = 60;
    private int placeWindup = 0;
    /**
     * Trap-path state between aiming and placing; prevSlot is the selection to restore when that
     * ends.
     */
    private class_2338 pendingTrapPos = null;
    private int pendingSlot = -1;
    private int prevSlot = -1;

    /**
     * Panic webs accept a target up to 8 blocks away, but the web cell itself must still be within
     * TRAP_RANGE.
     */
    private static final double PANIC_RANGE = 8.0D;
    private static final int PANIC_GAP = 20;

    /**
     * True during the trap windup or any hit-web phase other than NONE.
     */
    public boolean isPlacing() {
        return this.placeWindup > 0 || this.hitPhase != HitWebPhase.NONE;
    }

    public CobwebTrapController(class_3222 bot, MinecraftServer server) {
        this.bot = bot;
        this.server = server;
        this.botName = bot.method_5820();
    }

    /**
     * Returns true when the controller used the bot this tick. An active hit-web is handled before
     * the useCobwebs check, so a started sequence runs to its end even if the setting is switched
     * off.
     */
    public boolean tick(class_1309 target, boolean wantCrit, boolean pearlSuppressesWeb) {
        if (this.hitPhase != HitWebPhase.NONE) {
            return this.tickHitWeb();
        }
        if (!EffectiveSettings.of(this.botName).useCobwebs()) {
            return false;
        }
        class_1937 level = this.bot.method_51469();
        // These counters only run down on calls that get past the settings check.
        if (this.cooldown > 0) {
            this.cooldown--;
        }

        if (this.webBlockPearl > 0) {
            this.webBlockPearl--;
        }

        // Each windup tick checks again that the slot is in the hotbar and still holds a web and
        // that the cell is empty, then selects the slot and aims again. Setting up leaves the
        // count at 3, so placement happens on the third following call. Any failed check aborts
        // with a 60-tick cooldown.
        if (this.placeWindup > 0) {
            if (this.pendingSlot >= 0 && this.pendingSlot < 9
                    && this.bot.method_31548().method_5438(this.pendingSlot).method_31574(class_1802.field_8786)
                    && this.pendingTrapPos != null
                    && level.method_8320(this.pendingTrapPos).method_26215()) {
                InventoryUtils.select(this.bot.method_31548(), this.pendingSlot);
                this.lookAt(this.pendingTrapPos);
                this.placeWindup--;
                if (this.placeWindup == 0) {
                    this.placeCobwebNow(level);
                }
                return true;
            }
            this.abortPending();
            return false;
        }

        // Checked after the windup, so a placement that has already started still completes.
        if (pearlSuppressesWeb) {
            return false;
        }

        // Expiry runs first so the placedPos gate below reflects the current world.
        this.expirePlacedWeb(level);

        if (target == null) {
            return false;
        }

        // Hit-web mode replaces the trap path entirely. It returns false whether or not a sequence
        // starts, and combatDelay and shouldTrap play no part in it.
        if (EffectiveSettings.of(this.botName).hitWeb()) {
            if (this.cooldown == 0 && this.bot.method_5739(target) <= this.hitWebRange()
                    && this.bot.method_6057(target)) {
                int webSlot = this.findCobweb();
                if (webSlot >= 0) {
                    return this.beginHitWeb(target, this.moveCobwebToHotbar(webSlot));
                }
            }
            return false;
        }

        if (this.combatDelay > 0) {
            this.combatDelay--;
            return false;
        }
        if (this.bot.method_5739(target) > TRAP_RANGE) {
            return false;
        }
        if (!this.bot.method_6057(target)) {
            return false;
        }
        if (!this.shouldTrap(wantCrit)) {
            return false;
        }
        // Only one tracked web at a time: a live placedPos blocks new traps even when the cooldown
        // is zero.
        if (this.cooldown > 0 || this.placedPos != null) {
            return false;
        }
        int slot = this.findCobweb();
        if (slot < 0) {
            return false;
        }
        class_2338 trapPos = this.predictPosition(target);
        if (trapPos == null) {
            return false;
        }
        if (!level.method_8320(trapPos).method_26215()) {
            return false;
        }
        // Reach is measured from the bot's feet position to the centre of the cell.
        if (this.bot.method_73189().method_1022(class_243.method_24953(trapPos)) > TRAP_RANGE) {
            return false;
        }
        // The web is moved into the hotbar and the current selection is remembered. The block is
        // placed later by placeCobwebNow.
        slot = this.moveCobwebToHotbar(slot);
        this.prevSlot = InventoryUtils.selected(this.bot.method_31548());
        this.pendingSlot = slot;
        this.pendingTrapPos = trapPos;
        InventoryUtils.select(this.bot.method_31548(), slot);
        this.lookAt(trapPos);
        this.placeWindup = PLACE_WINDUP_TICKS;
        return true;
    }

    /**
     * Runs once the windup reaches zero. It checks the web and the empty cell one last time,
     * places through method_14262 with the main hand, and judges success by reading the block
     * back. Success records the web, rolls the long cooldown and starts the pearl block. Failure
     * sets 60 ticks. In both cases the earlier selection is restored and the pending fields are
     * cleared.
     */
    private void placeCobwebNow(class_1937 level) {
        class_1661 inv = this.bot.method_31548();
        boolean placed = false;
        if (this.pendingTrapPos != null && this.pendingSlot >= 0) {
            class_1799 cobwebStack = inv.method_5438(this.pendingSlot);
            if (cobwebStack.method_31574(class_1802.field_8786)
                    && level.method_8320(this.pendingTrapPos).method_26215()) {
                this.lookAt(this.pendingTrapPos);
                class_243 hitVec = new class_243(
                        this.pendingTrapPos.method_10263() + 0.5D,
                        this.pendingTrapPos.method_10264(),
                        this.pendingTrapPos.method_10260() + 0.5D);
                // The hit is built against the block below the cell, at the cell's x/z centre and
                // bottom y.
                class_3965 hit = new class_3965(hitVec, class_2350.field_11036, this.pendingTrapPos.method_10074(), false);
                this.bot.field_13974.method_14262(this.bot, level, cobwebStack, class_1268.field_5808, hit);
                McCompat.swing(this.bot, class_1268.field_5808);
                placed = level.method_8320(this.pendingTrapPos).method_27852(class_2246.field_10343);
            }
        }
        if (placed) {
            this.placedPos = this.pendingTrapPos;
            this.placedAtTick = level.method_75260();
            this.cooldown = this.rollWebCooldown();
            this.webBlockPearl = WEB_BLOCKS_PEARL_TICKS;
        } else {
            this.cooldown = FAIL_RETRY_COOLDOWN;
        }
        if (this.prevSlot >= 0) {
            InventoryUtils.select(inv, this.prevSlot);
        }
        this.pendingTrapPos = null;
        this.pendingSlot = -1;
        this.prevSlot = -1;
    }

    /**
     * Multiplier on the rolled cooldown: AGGRESSIVE lengthens it, and the others shorten it,
     * DEFENSIVE the most.
     */
    private float webCooldownScale() {
        return switch (EffectiveSettings.of(this.botName).playStyle()) {
            case AGGRESSIVE -> 1.6F;
            case BALANCED -> 0.85F;
            case DEFENSIVE -> 0.55F;
            case SAFE -> 0.7F;
            default -> 1.0F;
        };
    }

    /**
     * A base of 600 to 900 inclusive is scaled and rounded. For example, 750 under DEFENSIVE gives
     * 750 × 0.55 = 412.5, which rounds to 413. The result is never below 40.
     */
    private int rollWebCooldown() {
        int base = COOLDOWN_MIN + RNG.nextInt(COOLDOWN_MAX - COOLDOWN_MIN + 1);
        return Math.max(40, Math.round(base * this.webCooldownScale()));
    }

    /**
     * Clears placedPos once the cell no longer holds a web or 80 world ticks have passed.
     * webBlockPearl runs down independently.
     */
    private void expirePlacedWeb(class_1937 level) {
        if (this.placedPos == null) {
            return;
        }
        if (!level.method_8320(this.placedPos).method_27852(class_2246.field_10343)
                || level.method_75260() - this.placedAtTick >= PLACED_WEB_TRACK_TICKS) {
            this.placedPos = null;
        }
    }

    /**
     * Leaves a 60-tick cooldown and restores the earlier selection.
     */
    private void abortPending() {
        this.cooldown = FAIL_RETRY_COOLDOWN;
        if (this.prevSlot >= 0) {
            InventoryUtils.select(this.bot.method_31548(), this.prevSlot);
        }
        this.placeWindup = 0;
        this.pendingTrapPos = null;
        this.pendingSlot = -1;
        this.prevSlot = -1;
    }

    /**
     * Aims at the cell centre from method_33571. Yaw is atan2(-dx, dz) in degrees, so a cell
     * straight along +z gives 0 and one along -x gives 90. Pitch is negative when the cell is
     * above. field_6241 then receives the value read back from method_36454.
     */
    private void lookAt(class_2338 pos) {
        if (pos == null) {
            return;
        }
        double dx = pos.method_10263() + 0.5D - this.bot.method_33571().field_1352;
        double dy = pos.method_10264() + 0.5D - this.bot.method_33571().field_1351;
        double dz = pos.method_10260() + 0.5D - this.bot.method_33571().field_1350;
        double horiz = Math.sqrt(dx * dx + dz * dz);
        this.bot.method_36456((float) Math.toDegrees(Math.atan2(-dx, dz)));
        this.bot.method_36457((float) (-Math.toDegrees(Math.atan2(dy, horiz))));
        this.bot.field_6241 = this.bot.method_36454();
    }

    /**
     * Uses the trap-path gates without combatDelay, shouldTrap, hit-web mode or the windup. It
     * places within this call, borrowing hitWebSlot, and afterwards selects the slot that was
     * current before. It returns whether a web is now in the cell.
     */
    public boolean tryEmergencyWeb(class_1309 target) {
        if (target == null) {
            return false;
        }
        if (!EffectiveSettings.of(this.botName).useCobwebs()) {
            return false;
        }
        class_1937 level = this.bot.method_51469();
        this.expirePlacedWeb(level);
        if (this.cooldown > 0 || this.placedPos != null || this.hitPhase != HitWebPhase.NONE) {
            return false;
        }
        if (this.bot.method_5739(target) > TRAP_RANGE) {
            return false;
        }
        if (!this.bot.method_6057(target)) {
            return false;
        }
        int slot = this.findCobweb();
        if (slot < 0) {
            return false;
        }
        class_2338 trapPos = this.predictPosition(target);
        if (trapPos == null) {
            return false;
        }
        if (!level.method_8320(trapPos).method_26215()) {
            return false;
        }
        if (this.bot.method_73189().method_1022(class_243.method_24953(trapPos)) > TRAP_RANGE) {
            return false;
        }
        slot = this.moveCobwebToHotbar(slot);
        int prev = InventoryUtils.selected(this.bot.method_31548());
        this.hitWebSlot = slot;
        boolean placed = this.placeCobwebAt(level, trapPos);
        this.hitWebSlot = -1;
        InventoryUtils.select(this.bot.method_31548(), prev);
        if (placed) {
            this.placedPos = trapPos;
            this.placedAtTick = level.method_75260();
            this.webBlockPearl = WEB_BLOCKS_PEARL_TICKS;
            this.cooldown = this.rollWebCooldown();
        } else {
            this.cooldown = FAIL_RETRY_COOLDOWN;
        }
        return placed;
    }

    /**
     * Starting at -PANIC_GAP lets the first call pass at world time 0, since 0 - (-20) = 20 is not
     * below 20.
     */
    private long lastPanicWeb = -PANIC_GAP;

    /**
     * Rate-limited only by PANIC_GAP: it ignores cooldown and placedPos and never sets cooldown.
     * It is skipped while a hit-web runs or when the target already stands in a web.
     */
    public boolean tryPanicWeb(class_1309 target) {
        if (target == null || !target.method_5805()) {
            return false;
        }
        EffectiveSettings eff = EffectiveSettings.of(this.botName);
        if (!eff.panicWeb() || !eff.useCobwebs()) {
            return false;
        }
        class_1937 level = this.bot.method_51469();
        long now = level.method_75260();
        if (now - this.lastPanicWeb < PANIC_GAP || this.hitPhase != HitWebPhase.NONE) {
            return false;
        }
        if (this.bot.method_5739(target) > PANIC_RANGE || !this.bot.method_6057(target)) {
            return false;
        }
        if (level.method_8320(target.method_24515()).method_27852(class_2246.field_10343)) {
            return false;
        }
        int slot = this.findCobweb();
        if (slot < 0) {
            return false;
        }
        class_2338 trapPos = this.predictPosition(target);
        if (trapPos == null || !level.method_8320(trapPos).method_26215()) {
            return false;
        }
        if (this.bot.method_73189().method_1022(class_243.method_24953(trapPos)) > TRAP_RANGE) {
            return false;
        }

        // The time is recorded before the attempt, so a failed attempt also uses up the gap.
        this.lastPanicWeb = now;
        this.expirePlacedWeb(level);
        slot = this.moveCobwebToHotbar(slot);
        int prev = InventoryUtils.selected(this.bot.method_31548());
        this.hitWebSlot = slot;
        boolean placed = this.placeCobwebAt(level, trapPos);
        this.hitWebSlot = -1;
        InventoryUtils.select(this.bot.method_31548(), prev);
        if (placed) {
            this.placedPos = trapPos;
            this.placedAtTick = now;
            this.webBlockPearl = WEB_BLOCKS_PEARL_TICKS;
        }
        return placed;
    }

    public boolean placedWebRecently() {
        return this.webBlockPearl > 0;
    }

    /**
     * placedPos, webBlockPearl and lastPanicWeb survive a reset.
     */
    public void reset() {
        this.cooldown = 0;
        this.combatDelay = COMBAT_START_DELAY;
        this.placeWindup = 0;
        this.pendingTrapPos = null;
        this.pendingSlot = -1;
        this.prevSlot = -1;
        this.hitPhase = HitWebPhase.NONE;
        this.hitTicks = 0;
        this.hitTarget = null;
        this.hitLanding = null;
        this.hitWebSlot = -1;
        this.hitPrevSlot = -1;
    }

    /**
     * Records the target, the web slot and the current selection, aims at the target, sets
     * sprinting, syncs equipment, strikes with method_7324 and swings. It then enters WAIT with
     * hitTicks at 0. It always returns true.
     */
    private boolean beginHitWeb(class_1309 target, int webSlot) {
        this.hitTarget = target;
        this.hitWebSlot = webSlot;
        this.hitPrevSlot = InventoryUtils.selected(this.bot.method_31548());
        this.lookAtEntity(target);
        this.bot.method_5728(true);
        BotCommands.setSprinting(this.server, this.botName, true);
        EquipmentSync.syncNow(this.bot);
        this.bot.method_7324(target);
        McCompat.swing(this.bot, class_1268.field_5808);
        this.hitPhase = HitWebPhase.WAIT;
        this.hitTicks = 0;
        return true;
    }

    /**
     * Counts down the shared timers here because tick returns before its own countdown. A target
     * that is null or fails method_5805 ends the sequence with a 60-tick cooldown.
     */
    private boolean tickHitWeb() {
        if (this.cooldown > 0) {
            this.cooldown--;
        }
        if (this.webBlockPearl > 0) {
            this.webBlockPearl--;
        }
        this.hitTicks++;

        if (this.hitTarget == null || !this.hitTarget.method_5805()) {
            this.endHitWeb(FAIL_RETRY_COOLDOWN);
            return false;
        }

        switch (this.hitPhase) {
            case WAIT:
                // The bot stands still and stops sprinting during the wait. If no landing cell is
                // found, the sequence ends.
                BotCommands.stopMoving(this.server, this.botName);
                this.bot.method_5728(false);
                if (this.hitTicks >= HIT_WAIT_TICKS) {
                    class_2338 landing = this.predictLanding(this.hitTarget);
                    if (landing == null) {
                        this.endHitWeb(FAIL_RETRY_COOLDOWN);
                        return false;
                    }
                    this.hitLanding = landing;
                    this.hitPhase = HitWebPhase.PLACE;
                    this.hitTicks = 0;
                }
                return true;

            case PLACE:
                return this.tickHitWebPlace();

            default:
                this.endHitWeb(FAIL_RETRY_COOLDOWN);
                return false;
        }
    }

    /**
     * The landing cell must stay empty. If hitWebSlot no longer holds a web, another is found and
     * moved to the hotbar. Out of reach, the bot walks toward the cell until the 26-tick timeout.
     * In reach, it stops and places: success gives a 140 to 220 tick cooldown, failure gives 60.
     * It returns true after an attempt because it used the bot this tick.
     */
    private boolean tickHitWebPlace() {
        class_1937 level = this.bot.method_51469();
        if (this.hitLanding == null || !level.method_8320(this.hitLanding).method_26215()) {
            this.endHitWeb(FAIL_RETRY_COOLDOWN);
            return false;
        }

        class_1661 inv = this.bot.method_31548();
        if (this.hitWebSlot < 0 || this.hitWebSlot >= 9
                || !inv.method_5438(this.hitWebSlot).method_31574(class_1802.field_8786)) {
            int s = this.findCobweb();
            if (s < 0) {
                this.endHitWeb(FAIL_RETRY_COOLDOWN);
                return false;
            }
            this.hitWebSlot = this.moveCobwebToHotbar(s);
        }
        InventoryUtils.select(inv, this.hitWebSlot);
        this.lookAt(this.hitLanding);

        double reach = this.bot.method_73189().method_1022(class_243.method_24953(this.hitLanding));
        if (reach > TRAP_RANGE) {
            this.moveTowardLanding();
            if (this.hitTicks >= HIT_PLACE_TIMEOUT) {
                this.endHitWeb(FAIL_RETRY_COOLDOWN);
                return false;
            }
            return true;
        }

        BotCommands.stopMoving(this.server, this.botName);
        if (this.placeCobwebAt(level, this.hitLanding)) {
            this.webBlockPearl = WEB_BLOCKS_PEARL_TICKS;
            this.endHitWeb(HIT_WEB_CD_MIN + RNG.nextInt(HIT_WEB_CD_MAX - HIT_WEB_CD_MIN + 1));
        } else {
            this.endHitWeb(FAIL_RETRY_COOLDOWN);
        }
        return true;
    }

    /**
     * Turns only the yaw, measured from the bot's own position rather than method_33571, then
     * sprints forward.
     */
    private void moveTowardLanding() {
        double dx = this.hitLanding.method_10263() + 0.5D - this.bot.method_23317();
        double dz = this.hitLanding.method_10260() + 0.5D - this.bot.method_23321();
        float yaw = (float) Math.toDegrees(Math.atan2(-dx, dz));
        this.bot.method_36456(yaw);
        this.bot.field_6241 = yaw;
        BotCommands.setSprinting(this.server, this.botName, true);
        BotCommands.moveForward(this.server, this.botName);
    }

    /**
     * Steps the target's motion for up to 40 ticks. vy becomes (vy - 0.08) × 0.98 before the
     * position moves, and horizontal speed is multiplied by 0.91 after each step. From vy = 0.4
     * the steps give 0.3136, then 0.228928. Only descending samples are tested. The first empty
     * cell that has ground below and does not overlap the bot is returned, otherwise null.
     */
    private class_2338 predictLanding(class_1309 target) {
        class_1937 level = this.bot.method_51469();
        double px = target.method_23317();
        double py = target.method_23318();
        double pz = target.method_23321();
        class_243 v = target.method_18798();
        double vx = v.field_1352;
        double vy = v.field_1351;
        double vz = v.field_1350;

        for (int t = 0; t < 40; t++) {
            vy = (vy - 0.08D) * 0.98D;
            px += vx;
            py += vy;
            pz += vz;
            vx *= 0.91D;
            vz *= 0.91D;
            if (vy >= 0.0D) {
                continue;
            }
            class_2338 foot = class_2338.method_49637(px, py, pz);
            class_2338 below = foot.method_10074();
            // Ground means the shape that method_26220 gives for the block below is not empty
            // according to method_1110.
            boolean groundBelow = !level.method_8320(below)
                    .method_26220(level, below).method_1110();
            if (!groundBelow) {
                continue;
            }
            if (!level.method_8320(foot).method_26215() || this.overlapsBot(foot)) {
                continue;
            }
            return foot;
        }
        return null;
    }

    /**
     * Places from the stack at hitWebSlot directly and never changes the selected slot. It needs a
     * hotbar index holding a web and an empty cell, and reports success by reading the block back.
     */
    private boolean placeCobwebAt(class_1937 level, class_2338 pos) {
        class_1661 inv = this.bot.method_31548();
        if (this.hitWebSlot < 0 || this.hitWebSlot >= 9) {
            return false;
        }
        class_1799 web = inv.method_5438(this.hitWebSlot);
        if (!web.method_31574(class_1802.field_8786)
                || !level.method_8320(pos).method_26215()) {
            return false;
        }
        this.lookAt(pos);
        class_243 hitVec = new class_243(pos.method_10263() + 0.5D,
                pos.method_10264(), pos.method_10260() + 0.5D);
        class_3965 hit = new class_3965(hitVec, class_2350.field_11036, pos.method_10074(), false);
        this.bot.field_13974.method_14262(this.bot, level, web, class_1268.field_5808, hit);
        McCompat.swing(this.bot, class_1268.field_5808);
        return level.method_8320(pos).method_27852(class_2246.field_10343);
    }

    /**
     * Aims at the target's position raised by method_5751, measured from the bot's method_23320
     * height.
     */
    private void lookAtEntity(class_1309 target) {
        double dx = target.method_23317() - this.bot.method_23317();
        double dy = target.method_23318() + target.method_5751() - this.bot.method_23320();
        double dz = target.method_23321() - this.bot.method_23321();
        double horiz = Math.sqrt(dx * dx + dz * dz);
        this.bot.method_36456((float) Math.toDegrees(Math.atan2(-dx, dz)));
        this.bot.method_36457((float) (-Math.toDegrees(Math.atan2(dy, horiz))));
        this.bot.field_6241 = this.bot.method_36454();
    }

    /**
     * Stops movement and sprinting, restores the earlier selection if it is a hotbar slot, and
     * clears all hit-web fields. Taking the max means a longer remaining cooldown is never
     * shortened.
     */
    private void endHitWeb(int cooldownTicks) {
        BotCommands.stopMoving(this.server, this.botName);
        BotCommands.setSprinting(this.server, this.botName, false);
        this.bot.method_5728(false);
        if (this.hitPrevSlot >= 0 && this.hitPrevSlot < 9) {
            InventoryUtils.select(this.bot.method_31548(), this.hitPrevSlot);
        }
        this.hitPhase = HitWebPhase.NONE;
        this.hitTicks = 0;
        this.hitTarget = null;
        this.hitLanding = null;
        this.hitWebSlot = -1;
        this.hitPrevSlot = -1;
        this.cooldown = Math.max(this.cooldown, cooldownTicks);
    }

    /**
     * Returns the hotbar index the web ends up in, and callers use that instead of the original
     * slot.
     */
    private int moveCobwebToHotbar(int slot) {
        return InventoryUtils.moveToHotbarSafe(this.bot.method_31548(), slot);
    }

    private boolean shouldTrap(boolean wantCrit) {
        if (this.bot.method_6032() <= LOW_HP) {
            return true;
        }
        return wantCrit;
    }

    /**
     * Extrapolates x/z by four ticks of method_60478 velocity, keeps the target's y, and scans
     * from 0 to 4 cells down, skipping cells above the bot's y + 1. With the target at y 70 and
     * the bot at y 68, y 70 is skipped and y 69 is tested first. The first cell with ground below
     * is returned, or null if it overlaps the bot; the scan does not continue past it.
     */
    private class_2338 predictPosition(class_1309 target) {
        class_243 vel = target.method_60478();
        double fx = target.method_23317() + vel.field_1352 * PREDICT_TICKS;
        double fz = target.method_23321() + vel.field_1350 * PREDICT_TICKS;
        class_1937 level = this.bot.method_51469();

        class_2338 start = class_2338.method_49637(fx, target.method_23318(), fz);
        int maxY = this.bot.method_31478() + 1;

        for (int dy = 0; dy <= 4; ++dy) {
            class_2338 candidate = start.method_10087(dy);
            if (candidate.method_10264() > maxY) {
                continue;
            }
            class_2338 below = candidate.method_10074();
            boolean groundBelow = !level.method_8320(below).method_26220(level, below).method_1110();
            if (!groundBelow) {
                continue;
            }
            return this.overlapsBot(candidate) ? null : candidate;
        }
        return null;
    }

    /**
     * Compares the full cell against the bot's box grown by 0.3 on each side.
     */
    private boolean overlapsBot(class_2338 pos) {
        return new class_238(pos).method_994(this.bot.method_5829().method_1014(0.3D));
    }

    /**
     * Returns the lowest hotbar slot 0 to 8 holding a web, else the lowest of 9 to 35, else -1.
     */
    private int findCobweb() {
        for (int i = 0; i < 9; ++i) {
            if (this.bot.method_31548().method_5438(i).method_31574(class_1802.field_8786)) {
                return i;
            }
        }
        for (int i = 9; i < 36; ++i) {
            if (this.bot.method_31548().method_5438(i).method_31574(class_1802.field_8786)) {
                return i;
            }
        }
        return -1;
    }
}
