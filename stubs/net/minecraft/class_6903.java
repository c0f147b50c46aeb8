// Stand-in for Minecraft's RegistryOps: a DynamicOps that passes everything to the one it wraps.
package net.minecraft;

import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.List;
import java.util.Map;

/**
 * Only forwards each call, unlike Minecraft's RegistryOps, which also resolves registry entries
 * through its lookup.
 */
public class class_6903<T> implements DynamicOps<T> {
    private final DynamicOps<T> delegate;

    public class_6903(DynamicOps<T> delegate) {
        this.delegate = delegate;
    }

    public T createString(String value) {
        return delegate.createString(value);
    }

    public T createInt(int value) {
        return delegate.createInt(value);
    }

    public T createMap(Map<String, T> entries) {
        return delegate.createMap(entries);
    }

    public T createList(List<T> values) {
        return delegate.createList(values);
    }

    public DataResult<String> getStringValue(T input) {
        return delegate.getStringValue(input);
    }

    public DataResult<Number> getNumberValue(T input) {
        return delegate.getNumberValue(input);
    }

    public DataResult<Map<String, T>> getMap(T input) {
        return delegate.getMap(input);
    }

    public DataResult<List<T>> getList(T input) {
        return delegate.getList(input);
    }
}
