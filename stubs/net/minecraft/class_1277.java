// Stand-in for Minecraft's SimpleInventory: a fixed number of item slots.
package net.minecraft;

import java.util.Arrays;

public class class_1277 {
    private final class_1799[] slots;

    public class_1277(int size) {
        slots = new class_1799[size];
        method_5448();
    }

    public int method_5439() {
        return slots.length;
    }

    /**
     * An out-of-range slot throws here, while SimpleInventory gives the empty stack for such a
     * slot.
     */
    public class_1799 method_5438(int slot) {
        return slots[slot];
    }

    public void method_5447(int slot, class_1799 stack) {
        slots[slot] = stack;
    }

    public void method_5448() {
        Arrays.fill(slots, class_1799.field_8037);
    }
}
