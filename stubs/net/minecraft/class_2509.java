// Stand-in for Minecraft's NbtOps: DynamicOps over NBT tags.
package net.minecraft;

import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class class_2509 implements DynamicOps<class_2520> {
    public static final class_2509 field_11560 = new class_2509();

    private class_2509() {
    }

    public class_2520 createString(String value) {
        return new class_2520.Str(value);
    }

    public class_2520 createInt(int value) {
        return new class_2520.Int(value);
    }

    public class_2520 createMap(Map<String, class_2520> entries) {
        class_2487 c = new class_2487();
        c.entries.putAll(entries);
        return c;
    }

    public class_2520 createList(List<class_2520> values) {
        return new class_2520.ListTag(new ArrayList<>(values));
    }

    public DataResult<String> getStringValue(class_2520 input) {
        return input instanceof class_2520.Str s ? DataResult.success(s.value) : DataResult.error("Not a string tag");
    }

    /**
     * Only int tags read as numbers here; Minecraft's NbtOps accepts any numeric tag.
     */
    public DataResult<Number> getNumberValue(class_2520 input) {
        return input instanceof class_2520.Int i ? DataResult.success(i.value) : DataResult.error("Not a number tag");
    }

    public DataResult<Map<String, class_2520>> getMap(class_2520 input) {
        return input instanceof class_2487 c ? DataResult.success(new LinkedHashMap<>(c.entries)) : DataResult.error("Not a compound tag");
    }

    public DataResult<List<class_2520>> getList(class_2520 input) {
        return input instanceof class_2520.ListTag l ? DataResult.success(l.values) : DataResult.error("Not a list tag");
    }
}
