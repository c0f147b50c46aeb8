// Stand-in for Minecraft's ItemStack: an item, a count and components, with a codec that writes
// {"id", "count", "components"} through any DynamicOps.
package net.minecraft;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.LinkedHashMap;
import java.util.Map;

public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799(class_1802.AIR, 0);

    public static final Codec<class_1799> field_24671 = new Codec<>() {
        @Override
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, class_1799 stack) {
            if (stack.method_7960()) return DataResult.error("Empty stack");
            Map<String, T> map = new LinkedHashMap<>();
            map.put("id", ops.createString(stack.item.id));
            map.put("count", ops.createInt(stack.count));
            if (!stack.components.isEmpty()) {
                Map<String, T> comps = new LinkedHashMap<>();
                // Every component is written here, the item's defaults included, unlike Minecraft,
                // which writes only the changes from the item's default components.
                stack.components.forEach((type, value) -> comps.put(type.id, type.encode(ops, value)));
                map.put("components", ops.createMap(comps));
            }
            return DataResult.success(ops.createMap(map));
        }

        @Override
        public <T> DataResult<class_1799> parse(DynamicOps<T> ops, T input) {
            return ops.getMap(input).flatMap(map -> {
                if (!map.containsKey("id")) return DataResult.error("No item id");
                return ops.getStringValue(map.get("id")).flatMap(id -> {
                    class_1792 item = class_1802.byId(id);
                    if (item == null || item == class_1802.AIR) return DataResult.error("Unknown item: " + id);
                    int count = map.containsKey("count") ? ops.getNumberValue(map.get("count")).result().orElse(1).intValue() : 1;
                    class_1799 stack = new class_1799(item, count);
                    // A decoded stack here keeps only the components that were written and drops
                    // the item's defaults, unlike Minecraft, where a stack always carries its
                    // item's defaults plus the written changes.
                    stack.components.clear();
                    if (map.containsKey("components")) {
                        DataResult<Map<String, T>> comps = ops.getMap(map.get("components"));
                        if (comps.result().isEmpty()) return DataResult.error("Bad components");
                        for (Map.Entry<String, T> e : comps.getOrThrow().entrySet()) {
                            class_9331<?> type = class_9334.byId(e.getKey());
                            if (type == null) return DataResult.error("Unknown component: " + e.getKey());
                            try {
                                stack.components.put(type, type.decode(ops, e.getValue()));
                            } catch (RuntimeException ex) {
                                return DataResult.error("Bad component " + e.getKey() + ": " + ex);
                            }
                        }
                    }
                    return DataResult.success(stack);
                });
            });
        }
    };

    private final class_1792 item;
    private int count;
    private final Map<class_9331<?>, Object> components;

    public class_1799(class_1792 item) {
        this(item, 1);
    }

    public class_1799(class_1792 item, int count) {
        this.item = item;
        this.count = count;
        this.components = new LinkedHashMap<>(item.defaults);
    }

    public boolean method_7960() {
        return this == field_8037 || item == class_1802.AIR || count <= 0;
    }

    public class_1792 method_7909() {
        return method_7960() ? class_1802.AIR : item;
    }

    public int method_7947() {
        return method_7960() ? 0 : count;
    }

    public void method_7934(int n) {
        count -= n;
    }

    public class_1799 method_7972() {
        if (method_7960()) return field_8037;
        class_1799 copy = new class_1799(item, count);
        copy.components.clear();
        components.forEach((k, v) -> copy.components.put(k, v instanceof Map<?, ?> m ? new LinkedHashMap<>(m) : v));
        return copy;
    }

    public boolean method_31574(class_1792 other) {
        return method_7909() == other;
    }

    @SuppressWarnings("unchecked")
    public <T> T method_57379(class_9331<T> type, T value) {
        return (T) components.put(type, value);
    }

    public boolean method_57826(class_9331<?> type) {
        return components.containsKey(type);
    }

    @SuppressWarnings("unchecked")
    public <T> T method_58694(class_9331<T> type) {
        return (T) components.get(type);
    }

    public void method_7978(class_6880<class_1887> enchantment, int level) {
        Map<String, Integer> levels = new LinkedHashMap<>();
        Map<String, Integer> old = method_58694(class_9334.ENCHANTMENTS);
        if (old != null) levels.putAll(old);
        levels.put(enchantment.key().id(), level);
        method_57379(class_9334.ENCHANTMENTS, levels);
    }

    /** Wears the stack by n; true when that breaks it. Unbreakable stacks and items without durability never wear. */
    boolean wear(int n) {
        if (item.maxDamage <= 0 || method_57826(class_9334.field_49630)) return false;
        Integer damage = method_58694(class_9334.DAMAGE);
        int now = (damage == null ? 0 : damage) + n;
        method_57379(class_9334.DAMAGE, now);
        return now >= item.maxDamage;
    }

    @Override
    public String toString() {
        return method_7960() ? "empty" : count + " " + item.id + (components.isEmpty() ? "" : " " + components.values());
    }
}
