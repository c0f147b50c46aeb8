// Stand-in for Minecraft's Items: the items the stand-in knows, and a lookup by id.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public final class class_1802 {
    private static final Map<String, class_1792> BY_ID = new LinkedHashMap<>();

    /**
     * Items here have only the default components listed; Minecraft items also carry defaults such
     * as max stack size and, for tools and armour, max damage.
     */
    public static final class_1792 AIR = item("air", 0, 1, null, Map.of());
    public static final class_1792 field_8288 = item("totem_of_undying", 0, 1, null, Map.of());
    public static final class_1792 field_8705 = item("water_bucket", 0, 1, null, Map.of());
    public static final class_1792 field_8550 = item("bucket", 0, 1, null, Map.of());
    public static final class_1792 field_8786 = item("cobweb", 0, 1, class_2246.field_10343, Map.of());
    public static final class_1792 field_22027 = item("netherite_helmet", 407, 1, null, Map.of());
    public static final class_1792 field_22028 = item("netherite_chestplate", 592, 1, null, Map.of());
    public static final class_1792 field_22029 = item("netherite_leggings", 555, 1, null, Map.of());
    public static final class_1792 field_22030 = item("netherite_boots", 481, 1, null, Map.of());
    public static final class_1792 DIAMOND_SWORD = item("diamond_sword", 1561, 7, null, Map.of());
    public static final class_1792 SHIELD = item("shield", 336, 1, null, Map.of(class_9334.field_56396, new class_10707(5)));
    public static final class_1792 GOLDEN_APPLE = item("golden_apple", 0, 1, null, Map.of());
    public static final class_1792 ENDER_PEARL = item("ender_pearl", 0, 1, null, Map.of());
    public static final class_1792 STONE = item("stone", 0, 1, class_2246.STONE, Map.of());

    private class_1802() {
    }

    private static class_1792 item(String name, int maxDamage, float attackDamage, class_2248 block,
                                   Map<class_9331<?>, Object> defaults) {
        class_1792 item = new class_1792("minecraft:" + name, maxDamage, attackDamage, block, defaults);
        BY_ID.put(item.id, item);
        return item;
    }

    /** The item with this id ("minecraft:" may be left out), or null. */
    public static class_1792 byId(String id) {
        return BY_ID.get(id.contains(":") ? id : "minecraft:" + id);
    }
}
