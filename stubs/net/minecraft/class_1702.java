// Stand-in for Minecraft's HungerManager.
package net.minecraft;

/**
 * This holds the food level only, with no saturation or exhaustion as in Minecraft.
 */
public class class_1702 {
    private int food = 20;

    public void method_7580(int food) {
        this.food = food;
    }

    public int method_7586() {
        return food;
    }
}
