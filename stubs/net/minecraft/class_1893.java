// Stand-in for Minecraft's Enchantments: the keys of the enchantments the stand-in registers.
package net.minecraft;

public final class class_1893 {
    public static final class_5321<class_1887> field_9111 = new class_5321<>("minecraft:protection");
    public static final class_5321<class_1887> SHARPNESS = new class_5321<>("minecraft:sharpness");

    private class_1893() {
    }
}
