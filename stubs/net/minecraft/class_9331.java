// Stand-in for Minecraft's ComponentType: an item-stack component's id and how its value is
// written as plain data (strings, ints, maps and lists) for any DynamicOps.
package net.minecraft;

import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public final class class_9331<T> {
    final String id;
    private final Function<T, Object> toPlain;
    private final Function<Object, T> fromPlain;

    public class_9331(String id, Function<T, Object> toPlain, Function<Object, T> fromPlain) {
        this.id = id;
        this.toPlain = toPlain;
        this.fromPlain = fromPlain;
    }

    @SuppressWarnings("unchecked")
    <O> O encode(DynamicOps<O> ops, Object value) {
        return encodePlain(ops, toPlain.apply((T) value));
    }

    <O> T decode(DynamicOps<O> ops, O input) {
        return fromPlain.apply(decodePlain(ops, input));
    }

    @SuppressWarnings("unchecked")
    static <O> O encodePlain(DynamicOps<O> ops, Object plain) {
        if (plain instanceof Map<?, ?> map) {
            Map<String, O> out = new LinkedHashMap<>();
            map.forEach((k, v) -> out.put((String) k, encodePlain(ops, v)));
            return ops.createMap(out);
        }
        if (plain instanceof List<?> list) {
            List<O> out = new ArrayList<>();
            list.forEach(v -> out.add(encodePlain(ops, v)));
            return ops.createList(out);
        }
        // Any number is cut to an int and any other leaf, null included, becomes its string form,
        // unlike Minecraft's component types, which encode through each type's own codec.
        if (plain instanceof Number n) return ops.createInt(n.intValue());
        return ops.createString(String.valueOf(plain));
    }

    static <O> Object decodePlain(DynamicOps<O> ops, O input) {
        DataResult<Map<String, O>> map = ops.getMap(input);
        if (map.result().isPresent()) {
            Map<String, Object> out = new LinkedHashMap<>();
            map.getOrThrow().forEach((k, v) -> out.put(k, decodePlain(ops, v)));
            return out;
        }
        DataResult<List<O>> list = ops.getList(input);
        if (list.result().isPresent()) {
            List<Object> out = new ArrayList<>();
            list.getOrThrow().forEach(v -> out.add(decodePlain(ops, v)));
            return out;
        }
        DataResult<Number> number = ops.getNumberValue(input);
        if (number.result().isPresent()) return number.getOrThrow().intValue();
        return ops.getStringValue(input).getOrThrow();
    }
}
