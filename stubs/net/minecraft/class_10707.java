// Stand-in for Minecraft's BlocksAttacksComponent: an item that blocks, after a delay in ticks.
package net.minecraft;

public record class_10707(int blockDelayTicks) {

    public int method_67197() {
        return blockDelayTicks;
    }
}
