package tellarix.util;

import net.minecraft.class_1661;
import net.minecraft.class_1799;

public final class InventoryUtils {
    private InventoryUtils() {
    }

    public static int selected(class_1661 inv) {
        return inv.method_67532();
    }

    public static void select(class_1661 inv, int slot) {
        inv.setSelectedSlot(slot);
    }

    /**
     * Brings a main-inventory stack into the hotbar: swapped into the first empty hotbar slot,
     * else into the selected one. Returns the hotbar slot; a hotbar slot is returned as is.
     */
    public static int moveToHotbarSafe(class_1661 inv, int slot) {
        if (slot < 9) return slot;
        int target = inv.method_67532();
        for (int i = 0; i < 9; i++) {
            if (inv.method_5438(i).method_7960()) {
                target = i;
                break;
            }
        }
        class_1799 moved = inv.method_5438(slot);
        inv.method_5447(slot, inv.method_5438(target));
        inv.method_5447(target, moved);
        return target;
    }
}
