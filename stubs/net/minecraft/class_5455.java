// Stand-in for Minecraft's DynamicRegistryManager: the server's registries (enchantments here).
package net.minecraft;

import com.mojang.serialization.DynamicOps;
import java.util.HashMap;
import java.util.Map;

public class class_5455 {
    private final Map<class_5321<?>, class_2378<?>> registries = new HashMap<>();

    /**
     * Holds only an enchantment registry with two entries, unlike Minecraft's, which loads every
     * registry.
     */
    public class_5455() {
        class_2378<class_1887> enchantments = new class_2378<>();
        enchantments.register(class_1893.field_9111, new class_1887());
        enchantments.register(class_1893.SHARPNESS, new class_1887());
        registries.put(class_7924.field_41265, enchantments);
    }

    @SuppressWarnings("unchecked")
    public <E> class_2378<E> method_30530(class_5321<? extends class_2378<E>> key) {
        class_2378<E> registry = (class_2378<E>) registries.get(key);
        if (registry == null) throw new IllegalStateException("Missing registry: " + key.id());
        return registry;
    }

    /** Stand-in for DynamicRegistryManager.Immutable. */
    public static class class_6890 extends class_5455 {
        public <T> class_6903<T> method_57093(DynamicOps<T> ops) {
            return new class_6903<>(ops);
        }
    }
}
