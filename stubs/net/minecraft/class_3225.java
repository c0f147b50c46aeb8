// Stand-in for Minecraft's ServerPlayerInteractionManager: using an item (buckets) and using an
// item on a block face (placing a block item), as a client's packets would.
package net.minecraft;

public class class_3225 {
    private static final double REACH = 5.0;
    private final class_3222 player;

    public class_3225(class_3222 player) {
        this.player = player;
    }

    private void setHand(class_1268 hand, class_1799 stack) {
        player.method_5673(hand == class_1268.field_5808 ? class_1304.field_6173 : class_1304.field_6171, stack);
    }

    /** A water bucket empties into the open cell before the first solid block along the look;
     *  an empty bucket takes the first water source it looks through. */
    public class_1269 method_14256(class_3222 user, class_1937 world, class_1799 stack, class_1268 hand) {
        boolean water = stack.method_31574(class_1802.field_8705);
        if (!water && !stack.method_31574(class_1802.field_8550)) return class_1269.PASS;
        class_243 eye = user.method_33571(), dir = user.lookDirection();
        class_2338 last = null;
        for (double t = 0; t <= REACH; t += 0.05) {
            class_2338 cell = class_2338.method_49638(eye.add(dir.field_1352 * t, dir.field_1351 * t, dir.field_1350 * t));
            class_2680 state = world.method_8320(cell);
            if (!water && world.method_8316(cell).method_15771()) {
                world.method_8501(cell, class_2246.AIR.method_9564());
                setHand(hand, new class_1799(class_1802.field_8705));
                return class_1269.SUCCESS;
            }
            if (!state.method_26220(world, cell).method_1110()) {
                if (water && last != null && world.method_8320(last).method_26215()) {
                    world.method_8501(last, class_2246.WATER.method_9564());
                    setHand(hand, new class_1799(class_1802.field_8550));
                    return class_1269.SUCCESS;
                }
                return class_1269.PASS;
            }
            last = cell;
        }
        return class_1269.PASS;
    }

    /** A block item is placed against the hit face when that cell is air. */
    public class_1269 method_14262(class_3222 user, class_1937 world, class_1799 stack, class_1268 hand, class_3965 hit) {
        class_2248 block = stack.method_7909().block;
        if (block == null) return class_1269.PASS;
        class_2338 at = hit.blockPos();
        class_2338 pos = new class_2338(at.x(), at.y() + hit.side().dy, at.z());
        if (!world.method_8320(pos).method_26215()) return class_1269.PASS;
        world.method_8501(pos, block.method_9564());
        stack.method_7934(1);
        return class_1269.SUCCESS;
    }
}
