/*
 * Converts a stored kit to a compact text id and back. encode loads the kit's slots, its optional
 * ender chest and its icon through KitManager and writes them into JSON keyed by slot index. It
 * then deflates the UTF-8 JSON and base64url-encodes it, without padding, after the prefix. decode
 * reverses those steps, turns every decoding or parsing failure into IllegalArgumentException with
 * a message for the user, and rebuilds the slot arrays at KitManager's sizes.
 */
package tellarix.kit;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

import net.minecraft.class_1799;
import net.minecraft.server.MinecraftServer;

/**
 * Shareable kit ids: the kit's name, slots, ender chest and icon as JSON, deflated and
 * base64url'ed behind a version prefix, so any server with TellaRix can read them.
 */
public final class KitShareCodec {
    /**
     * The prefix marks the format, and decode rejects any id that does not start with it.
     */
    private static final String PREFIX = "TRX1-";

    public record SharedKit(String preferredName, class_1799[] stacks, class_1799[] ender, class_1799 icon) {
    }

    private KitShareCodec() {
    }

    /** The kit's id, or null when the kit can't be read. */
    public static String encode(MinecraftServer server, String kitName) {
        class_1799[] stacks = KitManager.load(server, kitName);
        // A missing kit yields null, while a missing ender chest or icon only leaves that key out
        // of the JSON.
        if (stacks == null) return null;
        JsonObject root = new JsonObject();
        root.addProperty("name", kitName);
        root.add("slots", slots(server, stacks));
        class_1799[] ender = KitManager.loadEnder(server, kitName);
        if (ender != null) root.add("ender", slots(server, ender));
        JsonElement icon = KitManager.encodeStack(server, KitManager.loadIcon(server, kitName));
        if (icon != null) root.add("icon", icon);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // try-with-resources closes the deflater before toByteArray below, and closing writes the
        // final compressed data. Reading out before the close would give an incomplete stream.
        try (DeflaterOutputStream deflate = new DeflaterOutputStream(out)) {
            deflate.write(root.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            return null;
        }
        // The URL-safe alphabet without '=' padding keeps the id to letters, digits, '-' and '_',
        // so it can be typed or pasted as a command argument.
        return PREFIX + Base64.getUrlEncoder().withoutPadding().encodeToString(out.toByteArray());
    }

    private static JsonObject slots(MinecraftServer server, class_1799[] stacks) {
        JsonObject slots = new JsonObject();
        // Slots whose stack encodes to null are left out, so the keys are sparse. With stacks
        // encoded only at 0 and 8, the keys are "0" and "8".
        for (int i = 0; i < stacks.length; i++) {
            JsonElement el = KitManager.encodeStack(server, stacks[i]);
            if (el != null) slots.add(String.valueOf(i), el);
        }
        return slots;
    }

    /** The kit an id carries; IllegalArgumentException, with a message for the user, when it isn't one. */
    public static SharedKit decode(MinecraftServer server, String rawId) {
        // A null id becomes empty text, so it fails the prefix check with the same message as any
        // other text that is not an id.
        String id = rawId == null ? "" : rawId.strip();
        if (!id.startsWith(PREFIX)) throw new IllegalArgumentException("That is not a TellaRix kit ID.");
        JsonObject root;
        try {
            // Bad base64 throws IllegalArgumentException, non-object JSON makes getAsJsonObject
            // throw IllegalStateException, and a corrupt or truncated deflate stream throws
            // IOException. Every one of them maps to the single damaged-id message.
            byte[] packed = Base64.getUrlDecoder().decode(id.substring(PREFIX.length()));
            try (InflaterInputStream in = new InflaterInputStream(new ByteArrayInputStream(packed))) {
                root = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (IOException | IllegalArgumentException | IllegalStateException | JsonParseException e) {
            throw new IllegalArgumentException("That kit ID is damaged or incomplete.");
        }
        // slots is the only required key; name, ender and icon all have fallbacks below.
        if (!root.has("slots") || !root.get("slots").isJsonObject()) {
            throw new IllegalArgumentException("That kit ID is damaged or incomplete.");
        }
        // When the name is absent or is not a JSON primitive, the kit falls back to imported_kit.
        String name = root.has("name") && root.get("name").isJsonPrimitive() ? root.get("name").getAsString() : "imported_kit";
        // A kit without an ender key keeps ender as null rather than an empty array.
        class_1799[] ender = root.has("ender") && root.get("ender").isJsonObject()
                ? KitManager.decodeSlots(server, root.getAsJsonObject("ender"), KitManager.ENDER_SIZE) : null;
        class_1799 icon = root.has("icon") ? ItemJson.decode(server, root.get("icon")) : class_1799.field_8037;
        // Main slots are decoded at KitManager.KIT_SIZE and ender slots at KitManager.ENDER_SIZE.
        return new SharedKit(name, KitManager.decodeSlots(server, root.getAsJsonObject("slots"), KitManager.KIT_SIZE), ender, icon);
    }
}
