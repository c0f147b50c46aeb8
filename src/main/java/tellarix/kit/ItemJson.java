package tellarix.kit;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.JsonOps;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Base64;
import java.util.Optional;

import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_2505;
import net.minecraft.class_2507;
import net.minecraft.class_2509;
import net.minecraft.class_2520;
import net.minecraft.class_6903;
import net.minecraft.server.MinecraftServer;

/**
 * JSON encode/decode for a complete item stack, with an optional base64 NBT
 * copy carried alongside.
 */
public final class ItemJson {

    /** Extra key holding the base64 NBT copy of the stack. */
    public static final String NBT_KEY = "tellarix:nbt";

    /**
     * Size cap handed to the NBT reader on decode: 2 * 1024 * 1024 = 2,097,152. It is a long to
     * match the argument it is passed to.
     */
    private static final long NBT_LIMIT = 2 * 1024 * 1024;

    private ItemJson() {
    }

    /**
     * Encodes the stack as JSON with the item codec and, when possible, adds
     * its NBT form base64'ed under {@link #NBT_KEY}. Null for a null or empty
     * stack.
     */
    public static JsonElement encode(MinecraftServer server, class_1799 stack) {
        // Null here pairs with decode, which turns null back into field_8037, so an empty stack
        // survives a round trip.
        if (stack == null || stack.method_7960()) {
            return null;
        }
        class_6903<JsonElement> json = server.method_30611().method_57093(JsonOps.INSTANCE);
        JsonElement el = class_1799.field_24671.encodeStart(json, stack).result().orElse(null);
        // Only a JSON object can carry the extra key; any other result is returned without the NBT
        // copy.
        if (el == null || !el.isJsonObject()) {
            return el;
        }
        // The NBT copy is optional: on failure the plain JSON is returned.
        try {
            class_6903<class_2520> nbtOps = server.method_30611().method_57093(class_2509.field_11560);
            // getOrThrow sends any codec failure into the catch below, leaving the plain JSON in
            // place.
            class_2520 tag = class_1799.field_24671.encodeStart(nbtOps, stack).getOrThrow();
            ByteArrayOutputStream out = new ByteArrayOutputStream(256);
            class_2507.method_10631(tag, new DataOutputStream(out));
            el.getAsJsonObject().addProperty(NBT_KEY,
                    Base64.getEncoder().encodeToString(out.toByteArray()));
        } catch (Exception ignored) {
        }
        return el;
    }

    /**
     * Decodes from the NBT copy when present and readable; otherwise falls
     * back to the JSON definition without the NBT key. Empty stack for null
     * or unparseable input.
     */
    public static class_1799 decode(MinecraftServer server, JsonElement el) {
        if (el == null || el.isJsonNull()) {
            return class_1799.field_8037;
        }
        if (el.isJsonObject()) {
            JsonObject o = el.getAsJsonObject();
            // A non-primitive value under the key skips straight to the JSON fallback, which still
            // strips the key.
            if (o.has(NBT_KEY) && o.get(NBT_KEY).isJsonPrimitive()) {
                try {
                    byte[] raw = Base64.getDecoder().decode(o.get(NBT_KEY).getAsString());
                    class_2520 tag = class_2507.method_10626(new DataInputStream(
                            new ByteArrayInputStream(raw)), class_2505.method_53899(NBT_LIMIT));
                    // Only a compound root is parsed; any other tag falls through to the JSON
                    // definition.
                    if (tag instanceof class_2487) {
                        class_6903<class_2520> nbtOps = server.method_30611().method_57093(class_2509.field_11560);
                        Optional<class_1799> parsed = class_1799.field_24671.parse(nbtOps, tag).result();
                        if (parsed.isPresent()) {
                            return parsed.get();
                        }
                    }
                } catch (Exception ignored) {
                }
            }
            if (o.has(NBT_KEY)) {
                // The key is removed from a deep copy so the caller's element keeps its NBT copy.
                o = o.deepCopy();
                o.remove(NBT_KEY);
                el = o;
            }
        }
        class_6903<JsonElement> json = server.method_30611().method_57093(JsonOps.INSTANCE);
        // A failed parse yields field_8037 rather than null, so callers never receive null.
        return class_1799.field_24671.parse(json, el).result().orElse(class_1799.field_8037);
    }
}
