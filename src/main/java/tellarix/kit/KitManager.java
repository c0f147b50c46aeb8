package tellarix.kit;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.class_1661;
import net.minecraft.class_1730;
import net.minecraft.class_1799;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import tellarix.TellaRix;

/**
 * Persists, applies and removes TellaRix kits — full inventory snapshots stored as one JSON
 * file per kit in a {@code tellarix_kits} directory of the server.
 */
public final class KitManager {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /** 36 main slots + 4 armour + off-hand = 41. */
    static final int KIT_SIZE = 41;
    /** Slots in an ender chest. */
    static final int ENDER_SIZE = 27;
    /** JSON key holding a kit's ender-chest contents, alongside the numeric inventory slots. */
    private static final String ENDER_KEY = "ender";

    private KitManager() {}

    /** Kit names are stored in file names, so reduce them to a safe subset. */
    public static String sanitize(String name) {
        // Every character outside ASCII letters, digits, '_' and '-' becomes '_', so distinct
        // names can share a file, e.g. "a b" and "a.b" both map to "a_b". Output length equals
        // input length, and sanitizing twice changes nothing.
        return name.replaceAll("[^a-zA-Z0-9_\\-]", "_");
    }

    private static Path kitDir(MinecraftServer server) {
        Path dir = server.method_3831().resolve("tellarix_kits");
        try {
            // A failure here is ignored; the read or write that follows then fails with its own
            // IOException.
            Files.createDirectories(dir);
        } catch (IOException ignored) {}
        return dir;
    }

    private static Path kitFile(MinecraftServer server, String name) {
        // All kit file paths pass through sanitize, so callers may hand in raw names.
        return kitDir(server).resolve(sanitize(name) + ".json");
    }

    /** Store a player's current inventory (and, optionally, their ender chest) as a kit. */
    public static void save(MinecraftServer server, class_3222 player, String name, boolean withEnder) {
        class_1661 inv = player.method_31548();
        // A fresh root replaces the whole file, so saving without the ender flag drops any ender
        // chest stored earlier. update relies on this.
        JsonObject root = new JsonObject();
        for (int i = 0; i < KIT_SIZE; i++) {
            class_1799 stack = inv.method_5438(i);
            if (!stack.method_7960()) {
                JsonElement el = ItemJson.encode(server, stack);
                // Keys are decimal slot indices. Empty slots and stacks that encode to null are
                // left out, and load reads a missing key as an empty slot.
                if (el != null) root.add(String.valueOf(i), el);
            }
        }
        if (withEnder) {
            JsonObject ender = new JsonObject();
            class_1730 ec = player.method_7274();
            // Bounded by ENDER_SIZE because loadEnder discards higher slots anyway.
            for (int i = 0; i < Math.min(ENDER_SIZE, ec.method_5439()); i++) {
                class_1799 stack = ec.method_5438(i);
                if (!stack.method_7960()) {
                    JsonElement el = ItemJson.encode(server, stack);
                    if (el != null) ender.add(String.valueOf(i), el);
                }
            }
            root.add(ENDER_KEY, ender);
        }
        try {
            Files.writeString(kitFile(server, name), GSON.toJson(root));
        } catch (IOException e) {
            TellaRix.LOGGER.error("[TellaRix] Failed to save kit '{}'", name, e);
        }
    }

    /** The kit as a full inventory-sized stack array, or {@code null} when it isn't saved. */
    public static class_1799[] load(MinecraftServer server, String name) {
        Path file = kitFile(server, name);
        if (!Files.exists(file)) return null;
        try {
            // getAsJsonObject throws IllegalStateException when the top level isn't an object.
            // That is caught below, so an unreadable file gives null, just like a missing one.
            JsonObject root = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
            return decodeSlots(server, root, KIT_SIZE);
        } catch (IOException | IllegalStateException | JsonParseException e) {
            TellaRix.LOGGER.error("[TellaRix] Failed to load kit '{}'", name, e);
            return null;
        }
    }

    /** Slot-keyed JSON (kit inventory, ender chest or share id) as a stack array of {@code size}. */
    static class_1799[] decodeSlots(MinecraftServer server, JsonObject json, int size) {
        class_1799[] stacks = new class_1799[size];
        // Pre-filled so absent keys give field_8037 rather than null entries, which apply would
        // dereference.
        Arrays.fill(stacks, class_1799.field_8037);
        for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
            int slot;
            try {
                slot = Integer.parseInt(entry.getKey());
            } catch (NumberFormatException ignored) {
                continue; // the "ender" key and anything else — not an inventory slot
            }
            // Out-of-range indices in a hand-edited file are skipped, not an error.
            if (slot < 0 || slot >= size) continue;
            stacks[slot] = ItemJson.decode(server, entry.getValue());
        }
        return stacks;
    }

    /**
     * The kit's ender-chest contents as a slot array, or {@code null} when the kit has no
     * ender chest saved.
     */
    public static class_1799[] loadEnder(MinecraftServer server, String name) {
        Path file = kitFile(server, name);
        if (!Files.exists(file)) return null;
        try {
            JsonObject root = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
            // A kit saved without the ender flag has no key here. This null is what hasEnder
            // reports as false.
            if (!root.has(ENDER_KEY) || !root.get(ENDER_KEY).isJsonObject()) return null;
            return decodeSlots(server, root.getAsJsonObject(ENDER_KEY), ENDER_SIZE);
        } catch (IOException | IllegalStateException | JsonParseException e) {
            TellaRix.LOGGER.error("[TellaRix] Failed to load ender chest of kit '{}'", name, e);
            return null;
        }
    }

    /** Apply ender-chest contents to a player's live chest (slots beyond the array are cleared). */
    public static void applyEnder(class_3222 player, class_1799[] stacks) {
        // null means the kit has no ender chest, so the player's current chest is left as it is.
        if (stacks == null) return;
        class_1730 ec = player.method_7274();
        int n = Math.min(ENDER_SIZE, ec.method_5439());
        for (int i = 0; i < n; i++) {
            class_1799 stack = i < stacks.length ? stacks[i] : class_1799.field_8037;
            ec.method_5447(i, stack.method_7960() ? class_1799.field_8037 : stack.method_7972());
        }
    }

    /** Replace a player's whole inventory with {@code stacks} (shortfalls are cleared). */
    public static void apply(class_3222 player, class_1799[] stacks) {
        class_1661 inv = player.method_31548();
        // Unlike applyEnder, stacks must not be null here.
        inv.method_5448();
        for (int i = 0; i < KIT_SIZE; i++) {
            class_1799 stack = i < stacks.length ? stacks[i] : class_1799.field_8037;
            inv.method_5447(i, stack.method_7960() ? class_1799.field_8037 : stack.method_7972());
        }
    }

    /** Give {@code target} the named kit, including its ender chest when one was saved. */
    public static boolean give(MinecraftServer server, class_3222 target, String name) {
        class_1799[] stacks = load(server, name);
        if (stacks == null) return false;
        apply(target, stacks);
        // The file is read a second time. If that read fails, the inventory has already been
        // replaced and the chest stays unchanged.
        applyEnder(target, loadEnder(server, name));
        return true;
    }

    /** Overwrite an existing kit with a player's current inventory, keeping or refreshing the ender chest. */
    public static boolean update(MinecraftServer server, class_3222 player, String name, Boolean withEnder) {
        if (!exists(server, name)) return false;
        // A null withEnder keeps the kit's current choice. It must be read before save rewrites
        // the file.
        boolean enderFlag = withEnder != null ? withEnder : hasEnder(server, name);
        save(server, player, name, enderFlag);
        return true;
    }

    /** Whether a kit carries ender-chest contents. */
    public static boolean hasEnder(MinecraftServer server, String name) {
        return loadEnder(server, name) != null;
    }

    /** Change a kit's ender chest only: {@code from} supplies fresh contents, {@code null} clears it. Inventory untouched. */
    public static boolean setEnder(MinecraftServer server, String name, class_3222 from) {
        Path file = kitFile(server, name);
        if (!Files.exists(file)) return false;
        try {
            JsonObject root = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
            // Removed first so that a null from leaves the kit without an ender chest.
            root.remove(ENDER_KEY);
            if (from != null) {
                JsonObject ender = new JsonObject();
                class_1730 ec = from.method_7274();
                for (int i = 0; i < Math.min(ENDER_SIZE, ec.method_5439()); i++) {
                    class_1799 stack = ec.method_5438(i);
                    if (!stack.method_7960()) {
                        JsonElement el = ItemJson.encode(server, stack);
                        if (el != null) ender.add(String.valueOf(i), el);
                    }
                }
                root.add(ENDER_KEY, ender);
            }
            Files.writeString(file, GSON.toJson(root));
            return true;
        } catch (IOException | IllegalStateException | JsonParseException e) {
            TellaRix.LOGGER.error("[TellaRix] Failed to change the ender chest of kit '{}'", name, e);
            return false;
        }
    }

    /** Delete a kit and its icon. Returns true when the kit file was actually removed. */
    public static boolean delete(MinecraftServer server, String name) {
        try {
            // The icon goes first and is removed even when no kit file exists.
            deleteIcon(server, name);
            return Files.deleteIfExists(kitFile(server, name));
        } catch (IOException e) {
            TellaRix.LOGGER.error("[TellaRix] Failed to delete kit '{}'", name, e);
            return false;
        }
    }

    /** Rename a kit; returns {@code null} on success or an explanation of the failure. */
    public static String rename(MinecraftServer server, String from, String to) {
        String src = sanitize(from);
        String dst = sanitize(to);
        if (dst.isEmpty()) return "That name isn't usable.";
        if (!exists(server, src)) return "No kit called '" + from + "'.";
        // This runs before the case check, so renaming a kit to its own name reports that the name
        // already exists. The case-only message appears only when the target file is absent, e.g.
        // "Pvp" to "pvp" on a case-sensitive file system.
        if (exists(server, dst)) return "A kit called '" + to + "' already exists.";
        if (src.equalsIgnoreCase(dst)) return "That's already its name.";
        Path dir = kitDir(server);
        try {
            // Without REPLACE_EXISTING this fails if the target file appeared after the checks
            // above.
            Files.move(dir.resolve(src + ".json"), dir.resolve(dst + ".json"));
        } catch (Exception e) {
            return "Couldn't rename the kit file: " + e.getMessage();
        }
        try {
            Path icon = dir.resolve(src + ".icon.json");
            if (Files.exists(icon)) {
                Files.move(icon, dir.resolve(dst + ".icon.json"));
            }
        } catch (Exception ignored) {}
        return null;
    }

    /** Save the item used as a kit's icon. */
    public static void saveIcon(MinecraftServer server, String kitName, class_1799 icon) {
        JsonElement el = ItemJson.encode(server, icon);
        // If encoding fails, nothing is written and any earlier icon is kept.
        if (el == null) return;
        try {
            Files.writeString(iconFile(server, kitName), GSON.toJson(el));
        } catch (IOException e) {
            TellaRix.LOGGER.error("[TellaRix] Failed to save icon for kit '{}'", kitName, e);
        }
    }

    /** The kit's icon, or empty when none was set or it can't be read. */
    public static class_1799 loadIcon(MinecraftServer server, String kitName) {
        Path file = iconFile(server, kitName);
        if (!Files.exists(file)) return class_1799.field_8037;
        try {
            JsonElement el = JsonParser.parseString(Files.readString(file));
            return ItemJson.decode(server, el);
        } catch (IOException | IllegalStateException | JsonParseException e) {
            return class_1799.field_8037;
        }
    }

    /** Remove a kit's icon. */
    public static void deleteIcon(MinecraftServer server, String kitName) {
        try {
            Files.deleteIfExists(iconFile(server, kitName));
        } catch (IOException ignored) {}
    }

    /** All saved kit names, alphabetical. */
    public static List<String> list(MinecraftServer server) {
        Path dir = kitDir(server);
        try (Stream<Path> s = Files.list(dir)) {
            // Any other .json file in the directory is listed as a kit too.
            return s.filter(p -> p.toString().endsWith(".json")
                            && !p.toString().endsWith(".icon.json"))
                    .map(p -> { String f = p.getFileName().toString();
                        // Strips ".json" (5 characters), e.g. "pvp.json" becomes "pvp".
                        return f.substring(0, f.length() - 5); })
                    // Order is by Java's natural String ordering, so uppercase names sort before
                    // lowercase ones.
                    .sorted()
                    .toList();
        } catch (IOException e) {
            return List.of();
        }
    }

    public static boolean exists(MinecraftServer server, String name) {
        return Files.exists(kitFile(server, name));
    }

    /** Non-empty stacks in a kit, or 0 when it doesn't exist. */
    public static int countItems(MinecraftServer server, String name) {
        class_1799[] stacks = load(server, name);
        if (stacks == null) return 0;
        int n = 0;
        // Counts inventory slots only. Ender-chest contents are not included.
        for (class_1799 s : stacks) if (!s.method_7960()) n++;
        return n;
    }

    /** Encode one stack; {@code null} for null or empty stacks. */
    public static JsonElement encodeStack(MinecraftServer server, class_1799 stack) {
        if (stack == null || stack.method_7960()) return null;
        return ItemJson.encode(server, stack);
    }

    /**
     * Store a shared kit under a collision-free name and return the name actually used,
     * or {@code null} when writing failed.
     */
    public static String importShared(MinecraftServer server, KitShareCodec.SharedKit shared) {
        String savedName = uniqueKitName(server, shared.preferredName());
        JsonObject root = new JsonObject();
        class_1799[] stacks = shared.stacks();
        // Not bounded by KIT_SIZE. Indices of 41 or more are written but ignored by load. Every
        // element must be non-null.
        for (int i = 0; i < stacks.length; i++) {
            if (stacks[i].method_7960()) continue;
            JsonElement el = ItemJson.encode(server, stacks[i]);
            if (el != null) root.add(String.valueOf(i), el);
        }
        class_1799[] sharedEnder = shared.ender();
        if (sharedEnder != null) {
            JsonObject ender = new JsonObject();
            for (int i = 0; i < sharedEnder.length && i < ENDER_SIZE; i++) {
                if (sharedEnder[i].method_7960()) continue;
                JsonElement el = ItemJson.encode(server, sharedEnder[i]);
                if (el != null) ender.add(String.valueOf(i), el);
            }
            root.add(ENDER_KEY, ender);
        }
        try {
            Files.writeString(kitFile(server, savedName), GSON.toJson(root));
        } catch (IOException e) {
            TellaRix.LOGGER.error("[TellaRix] Failed to import shared kit '{}'", savedName, e);
            return null;
        }
        // The icon is written only after the kit file, so a failed import leaves no stray icon.
        if (!shared.icon().method_7960()) saveIcon(server, savedName, shared.icon());
        return savedName;
    }

    /** First sanitized name that doesn't collide with an existing kit. */
    public static String uniqueKitName(MinecraftServer server, String preferred) {
        // Stripped before sanitizing, so surrounding spaces don't become underscores.
        String base = sanitize(preferred == null || preferred.isBlank() ? "imported_kit" : preferred.strip());
        if (base.isEmpty()) base = "imported_kit";
        if (!exists(server, base)) return base;
        // A taken "pvp" yields "pvp_2", then "pvp_3", up to "pvp_999". After that, a millisecond
        // timestamp is used without checking for a collision.
        for (int i = 2; i < 1000; i++) {
            String candidate = base + "_" + i;
            if (!exists(server, candidate)) return candidate;
        }
        return base + "_" + System.currentTimeMillis();
    }

    private static Path iconFile(MinecraftServer server, String name) {
        return kitDir(server).resolve(sanitize(name) + ".icon.json");
    }
}
