package tellarix.bot.ai;

import net.minecraft.class_1268;
import net.minecraft.class_1661;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_3222;
import net.minecraft.class_3610;
import net.minecraft.class_3612;

import tellarix.EffectiveSettings;
import tellarix.TellaRix;
import tellarix.compat.McCompat;
import tellarix.util.InventoryUtils;

/**
 * When the bot falls far enough, look down, place a water bucket just before landing, and
 * pick the water back up once it has broken the fall. Whether it happens is rolled once per
 * fall from the bot's settings.
 */
public final class WaterBucketClutchController {
    /** Minimum fall distance (blocks) before attempting the clutch. */
    private static final float MIN_FALL_DIST = 4.0F;
    /** Lowest height above the ground at which the water is deployed. */
    private static final int MIN_DEPLOY_HEIGHT = 2;
    /** Highest height above the ground at which the water is deployed. */
    private static final int MAX_DEPLOY_HEIGHT = 3;
    /** How many blocks below the feet are scanned for the ground. */
    private static final int SCAN_DEPTH = 30;
    /** Ticks after placing before we give up and collect whatever water exists. */
    private static final int COLLECT_TIMEOUT = 60;
    /** Ticks allowed to pick the water back up before giving up. */
    private static final int PICKUP_WINDOW = 100;
    /** Bucket-use range (vanilla ~4.5). */
    private static final double REACH = 4.5;

    private final class_3222 bot;
    /**
     * Rolled at most once per fall; cleared only on landing, so a fall that starts while this is
     * already true never rolls again.
     */
    private boolean rolledThisFall = false;
    private boolean willClutch = false;
    private int bucketSlot = -1;
    private int prevSelected = -1;
    private boolean collectingClutch = false;
    private class_2338 clutchWaterPos = null;
    private int clutchTimer = 0;

    private boolean pickingUp = false;
    private int pickupTicks = 0;

    public WaterBucketClutchController(class_3222 bot) { this.bot = bot; }

    /** @return true while the controller is actively handling its slot (caller skips other logic). */
    public boolean tick() {
        class_1661 inv = bot.method_31548();
        // Runs before the landing reset so the pickup keeps going on the ground. A false return
        // falls through to the normal logic for this tick.
        if (pickingUp && tickPickup(inv)) return true;

        if (bot.method_24828()) {
            // A clutch that was placed hands over to the pickup. A bucket that was selected but
            // never placed only gets the old slot back.
            if (collectingClutch) startPickup(inv);
            else if (willClutch) restoreSlot(inv);
            rolledThisFall = false;
            willClutch = false;
            bucketSlot = -1;
            return false;
        }

        if (collectingClutch) {
            // Still airborne after placing: wait a while, then start the pickup anyway.
            if (++clutchTimer >= COLLECT_TIMEOUT) startPickup(inv);
            // Returning true here keeps other logic off the slot until the timeout or the landing.
            return true;
        }

        if (bot.method_6128()) return false;
        // Only a downward velocity counts; rising or level motion never triggers the roll.
        if (bot.method_18798().field_1351 >= 0) return false;
        if (bot.field_6017 < MIN_FALL_DIST) return false;

        if (!rolledThisFall) {
            rolledThisFall = true;
            // Settings are read once per fall, so changes made mid-fall apply from the next fall.
            EffectiveSettings es = EffectiveSettings.of(bot.method_5820());
            if (es.waterBucketClutch() && es.rollClutch()) {
                int slot = findWaterBucket(inv);
                if (slot >= 0) {
                    prevSelected = InventoryUtils.selected(inv);
                    bucketSlot = slot;
                    willClutch = true;
                    InventoryUtils.select(inv, slot);
                }
            }
        }
        if (!willClutch) return false;

        // Re-selected every tick, so the bucket stays in hand even if the selection changed since
        // the roll.
        InventoryUtils.select(inv, bucketSlot);
        // Faster falls deploy higher, clamped to 2..3. vy -0.5 gives ceil(0.5)+1 = 2; vy -1.8
        // gives 2+1 = 3; vy -3.2 gives 4+1 = 5, clamped to 3.
        int deployAt = Math.max(MIN_DEPLOY_HEIGHT, Math.min(MAX_DEPLOY_HEIGHT,
            (int) Math.ceil(-bot.method_18798().field_1351) + 1));
        // blocksToGround never exceeds SCAN_DEPTH, so over a deeper drop nothing is placed until
        // the ground comes within the scan.
        if (blocksToGround() <= deployAt) deployWater(inv);
        return true;
    }

    private void deployWater(class_1661 inv) {
        // The slot index was fixed at the roll. If it no longer holds a water bucket, give up on
        // this fall and put the old slot back.
        if (!inv.method_5438(bucketSlot).method_31574(class_1802.field_8705)) {
            willClutch = false;
            restoreSlot(inv);
            return;
        }
        // Look straight down and empty the bucket.
        bot.method_36457(90.0F);
        bot.field_6241 = bot.method_36454();
        bot.field_13974.method_14256(bot, bot.method_51469(), inv.method_5438(bucketSlot), class_1268.field_5808);
        McCompat.swing(bot, class_1268.field_5808);
        // Remember where the source landed so it can be picked up again.
        clutchWaterPos = findWaterSourceBelow(class_2338.method_49638(bot.method_73189()), 5);
        collectingClutch = true;
        clutchTimer = 0;
        willClutch = false;
        TellaRix.LOGGER.info("[TellaRix] '{}' water bucket clutch! (difficulty: {})",
            bot.method_5820(), EffectiveSettings.of(bot.method_5820()).difficulty());
    }

    private void startPickup(class_1661 inv) {
        restoreSlot(inv);
        collectingClutch = false;
        clutchTimer = 0;
        pickingUp = clutchWaterPos != null; // if there's no remembered source there's nothing to take
        pickupTicks = 0;
        if (!pickingUp) clutchWaterPos = null;
    }

    /** Pick the water source back up with an empty bucket once it is in reach. */
    private boolean tickPickup(class_1661 inv) {
        // The window counts every call, including out-of-reach ones, so a pickup lasts at most 100
        // ticks. It also ends once the source is gone.
        if (++pickupTicks > PICKUP_WINDOW || !isWaterSource(clutchWaterPos)) {
            forgetWater(); return false;
        }
        class_243 eye = bot.method_33571();
        class_243 at = class_243.method_24953(clutchWaterPos);
        // Returns without forgetting the source, so the bot can still come within reach before the
        // window runs out.
        if (eye.method_1025(at) > REACH * REACH) return false; // out of reach, retry next tick
        int empty = findEmptyBucket(inv);
        if (empty < 0) { forgetWater(); return false; }

        // The empty bucket is selected only for this one use call, and the old slot is put back in
        // the same tick.
        int prevSel = InventoryUtils.selected(inv);
        InventoryUtils.select(inv, empty);
        double dx = at.field_1352 - eye.field_1352, dy = at.field_1351 - eye.field_1351, dz = at.field_1350 - eye.field_1350;
        double horiz = Math.sqrt(dx * dx + dz * dz);
        // With this yaw convention a target straight along +z gives yaw 0, and one along +x gives
        // atan2(-1, 0) = -90.
        bot.method_36456((float) Math.toDegrees(Math.atan2(-dx, dz)));
        // A target directly below gives atan2(-1, 0) = -90, so pitch +90. That is the same
        // straight-down pitch the deploy step uses.
        bot.method_36457((float) -Math.toDegrees(Math.atan2(dy, horiz)));
        bot.field_6241 = bot.method_36454();
        bot.field_13974.method_14256(bot, bot.method_51469(), inv.method_5438(empty), class_1268.field_5808);
        McCompat.swing(bot, class_1268.field_5808);
        InventoryUtils.select(inv, prevSel);
        return true;
    }

    private void forgetWater() { pickingUp = false; pickupTicks = 0; clutchWaterPos = null; }

    private boolean isWaterSource(class_2338 pos) {
        if (pos == null) return false;
        class_3610 fluid = bot.method_51469().method_8316(pos);
        return fluid.method_39360(class_3612.field_15910) && fluid.method_15771();
    }

    /** Find a water-source block at {@code from} or within {@code depth} blocks below it. */
    private class_2338 findWaterSourceBelow(class_2338 from, int depth) {
        for (int i = 0; i <= depth; i++) {
            class_2338 p = from.method_10087(i);
            if (isWaterSource(p)) return p;
        }
        return null;
    }

    private int findEmptyBucket(class_1661 inv) {
        // The hotbar is searched first. Only if it has no match is a bucket from the main
        // inventory moved into the hotbar.
        for (int i = 0; i < 9; i++) if (inv.method_5438(i).method_31574(class_1802.field_8550)) return i;
        for (int i = 9; i < 36; i++) {
            if (inv.method_5438(i).method_31574(class_1802.field_8550)) return InventoryUtils.moveToHotbarSafe(inv, i);
        }
        return -1;
    }

    /** Suppress the clutch for the current fall (e.g. the fall is intentional). */
    public void suppressThisFall() { rolledThisFall = true; willClutch = false; }

    private void restoreSlot(class_1661 inv) {
        // Clearing to -1 makes a second call do nothing, so landing after a pickup does not change
        // the selection again.
        if (prevSelected >= 0) { InventoryUtils.select(inv, prevSelected); prevSelected = -1; }
    }

    /** Find a water bucket anywhere in the inventory. */
    private int findWaterBucket(class_1661 inv) {
        for (int i = 0; i < 9; i++)
            if (inv.method_5438(i).method_31574(class_1802.field_8705)) return i;
        for (int i = 9; i < 36; i++) {
            if (inv.method_5438(i).method_31574(class_1802.field_8705)) return InventoryUtils.moveToHotbarSafe(inv, i);
        }
        return -1;
    }

    /** Blocks below the bot's feet until the first solid block (scan capped). */
    private int blocksToGround() {
        class_2338 feet = class_2338.method_49638(bot.method_73189());
        class_1937 level = bot.method_51469();
        for (int i = 1; i <= SCAN_DEPTH; i++) {
            class_2338 below = feet.method_10087(i);
            // Any block with a non-empty collision shape counts as ground. The result is 1 when
            // that block is directly below the feet.
            if (!level.method_8320(below).method_26220(level, below).method_1110()) return i;
        }
        return SCAN_DEPTH;
    }
}
