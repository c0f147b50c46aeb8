// Stand-in for Minecraft's DataComponentTypes: the item-stack components the stand-in knows.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class class_9334 {
    public static final class_9331<class_3902> field_49630 =
            new class_9331<>("minecraft:unbreakable", v -> Map.of(), p -> class_3902.field_17274);
    public static final class_9331<class_10707> field_56396 = new class_9331<>("minecraft:blocks_attacks",
            v -> Map.of("block_delay_ticks", v.blockDelayTicks()),
            p -> new class_10707((Integer) ((Map<?, ?>) p).get("block_delay_ticks")));
    /** Enchantment id to level. */
    public static final class_9331<Map<String, Integer>> ENCHANTMENTS =
            new class_9331<>("minecraft:enchantments", v -> v, p -> {
                Map<String, Integer> levels = new LinkedHashMap<>();
                ((Map<?, ?>) p).forEach((k, v) -> levels.put((String) k, (Integer) v));
                return levels;
            });
    /** Wear of a damageable item. */
    public static final class_9331<Integer> DAMAGE = new class_9331<>("minecraft:damage", v -> v, p -> (Integer) p);

    /**
     * Only these four component types are known in this stub, unlike Minecraft, which registers
     * many more, so byId gives null for any other id.
     */
    static final List<class_9331<?>> ALL = List.of(field_49630, field_56396, ENCHANTMENTS, DAMAGE);

    private class_9334() {
    }

    static class_9331<?> byId(String id) {
        for (class_9331<?> type : ALL) if (type.id.equals(id)) return type;
        return null;
    }
}
