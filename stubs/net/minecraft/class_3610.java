// Stand-in for Minecraft's FluidState: the fluid in a block, and whether it is a source.
package net.minecraft;

public record class_3610(class_3611 fluid, boolean still) {
    public static final class_3610 NONE = new class_3610(class_3612.EMPTY, false);

    public boolean method_39360(class_3611 f) {
        return fluid == f;
    }

    public boolean method_15771() {
        return still;
    }
}
