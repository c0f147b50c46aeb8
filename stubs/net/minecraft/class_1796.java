// Stand-in for Minecraft's ItemCooldownManager: items that can't be used for a while.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_1796 {
    private final Map<class_1792, Integer> ticksLeft = new HashMap<>();

    public boolean method_7904(class_1799 stack) {
        return ticksLeft.getOrDefault(stack.method_7909(), 0) > 0;
    }

    public void set(class_1792 item, int ticks) {
        ticksLeft.put(item, ticks);
    }

    void tick() {
        ticksLeft.replaceAll((item, t) -> t - 1);
        ticksLeft.values().removeIf(t -> t <= 0);
    }
}
