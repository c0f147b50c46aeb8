// Stand-in for Minecraft's PlayerInventory (slots as a SimpleInventory here): 36 main slots (0-8
// the hotbar), armour 36-39 (feet, legs, chest, head), the off hand 40, and the selected hotbar slot.
package net.minecraft;

public class class_1661 extends class_1277 {
    private int selected;

    public class_1661() {
        super(41);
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
            if (method_5438(i).method_7960()) {
                method_5447(i, stack);
                return true;
            }
        }
        return false;
    }
}
