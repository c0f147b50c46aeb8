// Stand-in for Minecraft's Blocks: the few blocks the stand-in world holds.
package net.minecraft;

public final class class_2246 {
    public static final class_2248 AIR = new class_2248("minecraft:air", false, class_3610.NONE);
    public static final class_2248 STONE = new class_2248("minecraft:stone", true, class_3610.NONE);
    public static final class_2248 WATER = new class_2248("minecraft:water", false, new class_3610(class_3612.field_15910, true));
    public static final class_2248 field_10343 = new class_2248("minecraft:cobweb", false, class_3610.NONE);

    private class_2246() {
    }
}
