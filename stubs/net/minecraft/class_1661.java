// Stand-in for Minecraft's PlayerInventory: 36 main slots (0-8 the hotbar), armour 36-39
// (feet, legs, chest, head), the off hand 40, and the selected hotbar slot.
package net.minecraft;

import java.util.Arrays;

public class class_1661 {
    private final class_1799[] slots = new class_1799[41];
    private int selected;

    public class_1661() {
        Arrays.fill(slots, class_1799.field_8037);
    }

    public int method_5439() {
        return slots.length;
    }

    public class_1799 method_5438(int slot) {
        return slots[slot];
    }

    public void method_5447(int slot, class_1799 stack) {
        slots[slot] = stack;
    }

    public void method_5448() {
        Arrays.fill(slots, class_1799.field_8037);
    }

    public int method_67532() {
        return selected;
    }

    public void setSelectedSlot(int slot) {
        if (slot < 0 || slot > 8) throw new IllegalArgumentException("Not a hotbar slot: " + slot);
        selected = slot;
    }

    /** Puts a stack into the first empty main slot; false when there is none. */
    public boolean method_7394(class_1799 stack) {
        for (int i = 0; i < 36; i++) {
            if (slots[i].method_7960()) {
                slots[i] = stack;
                return true;
            }
        }
        return false;
    }
}
