// Stand-in for Minecraft's Registry: entries by key.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_2378<T> {
    private final Map<class_5321<T>, class_6880.class_6883<T>> entries = new LinkedHashMap<>();

    public void register(class_5321<T> key, T value) {
        // A duplicate key overwrites the entry here, while Minecraft's registries throw.
        entries.put(key, new class_6880.class_6883<>(key, value));
    }

    public class_6880.class_6883<T> method_46747(class_5321<T> key) {
        class_6880.class_6883<T> entry = entries.get(key);
        if (entry == null) throw new IllegalStateException("Missing key in registry: " + key.id());
        return entry;
    }
}
