// Stand-in for Minecraft's BlockState: one state per block here.
package net.minecraft;

public final class class_2680 {
    private final class_2248 block;
    final class_3610 fluid;

    class_2680(class_2248 block, class_3610 fluid) {
        this.block = block;
        this.fluid = fluid;
    }

    /**
     * Minecraft also counts cave and void air; only AIR does here.
     */
    public boolean method_26215() {
        return block == class_2246.AIR;
    }

    public class_265 method_26220(class_1937 world, class_2338 pos) {
        return block.solid ? class_265.FULL : class_265.EMPTY;
    }

    public boolean method_27852(class_2248 b) {
        return block == b;
    }

    @Override
    public String toString() {
        return block.toString();
    }
}
