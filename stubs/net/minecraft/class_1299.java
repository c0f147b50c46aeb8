// Stand-in for Minecraft's EntityType: a name and a body size.
package net.minecraft;

public record class_1299<T>(String id, float width, float height, float eyeHeight) {
    public static final class_1299<class_3222> PLAYER = new class_1299<>("minecraft:player", 0.6F, 1.8F, 1.62F);
    public static final class_1299<class_1309> ZOMBIE = new class_1299<>("minecraft:zombie", 0.6F, 1.95F, 1.74F);
}
