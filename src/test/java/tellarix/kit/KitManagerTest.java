/*
 * Tests the kit store and the item JSON of the tellarix kit package against a MinecraftServer
 * built on a fresh temporary folder for each test. Kits are made through KitManager.importShared
 * with a 41-slot inventory, then renamed, listed, loaded back and checked for name clashes.
 * ItemJson is round-tripped with a component-carrying sword: with its NBT field alone, with that
 * field replaced, and with null or empty input. A hand-written kit file that can't be read shows
 * how bad data is reported.
 */
package tellarix.kit;

import static net.minecraft.class_1802.*;
import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonObject;
import java.nio.file.*;
import java.util.*;
import net.minecraft.*;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

class KitManagerTest {
    /**
     * JUnit gives each test a new folder, and setUp builds a new server on it, so kits saved by
     * one test are never seen by the next.
     */
    @TempDir Path dir;
    MinecraftServer server;

    @BeforeEach void setUp() { server = new MinecraftServer(dir); }

    /**
     * Imports a kit and returns the name importShared actually chose, which differs from the
     * requested one on a clash (see the pvp_2 case below). Every slot starts empty so that only
     * slot 40 holds an item and tests can check that slot after loading. A null ender array means
     * the kit has no ender chest, and an empty icon stack loads back as empty.
     */
    String kit(String name, class_1799[] ender, class_1799 icon) {
        class_1799[] stacks = new class_1799[41];
        Arrays.fill(stacks, class_1799.field_8037);
        stacks[40] = new class_1799(field_8288, 1);
        return KitManager.importShared(server, new KitShareCodec.SharedKit(name, stacks, ender, icon));
    }

    @Test void rename() {
        kit("pvp", null, new class_1799(STONE, 1));
        kit("tank", null, class_1799.field_8037);
        // rename returns null on success and a message for the player on each failure.
        assertNull(KitManager.rename(server, "pvp", "duel"));
        assertEquals(List.of("duel", "tank"), KitManager.list(server));
        assertEquals(STONE, KitManager.loadIcon(server, "duel").method_7909());
        // The old name is gone after the rename, so renaming it again reports a missing kit.
        assertEquals("No kit called 'pvp'.", KitManager.rename(server, "pvp", "x"));
        assertEquals("A kit called 'tank' already exists.", KitManager.rename(server, "duel", "tank"));
        // "Duel" differs from "duel" only in case, yet it is refused as the same name.
        assertEquals("That's already its name.", KitManager.rename(server, "duel", "Duel"));
        assertEquals("That name isn't usable.", KitManager.rename(server, "duel", ""));
        // None of the refused renames changed the stored kits.
        assertEquals(List.of("duel", "tank"), KitManager.list(server));
    }

    @Test void uniqueKitNameAndSanitize() {
        // Spaces and dots become underscores, while hyphens and digits stay: "a b.c-1" gives
        // "a_b_c-1".
        assertEquals("a_b_c-1", KitManager.sanitize("a b.c-1"));
        // The leading and trailing spaces leave no underscores at either end, so the name is
        // trimmed before sanitizing.
        assertEquals("my_kit", KitManager.uniqueKitName(server, " my kit "));
        // A name that is blank after trimming falls back to "imported_kit".
        assertEquals("imported_kit", KitManager.uniqueKitName(server, " "));
        kit("pvp", null, class_1799.field_8037);
        // Once "pvp" exists, the first free name gains the suffix _2, and importShared uses the
        // same numbering.
        assertEquals("pvp_2", KitManager.uniqueKitName(server, "pvp"));
        assertEquals("pvp_2", kit("pvp", null, class_1799.field_8037));
        assertEquals("pvp_3", KitManager.uniqueKitName(server, "pvp"));
    }

    @Test void importSharedWritesEnderAndIcon() {
        class_1799[] ender = new class_1799[27];
        Arrays.fill(ender, class_1799.field_8037);
        // The last ender slot, index 26, holds 16 pearls, so a wrong slot or a lost count would
        // fail at loadEnder.
        ender[26] = new class_1799(ENDER_PEARL, 16);
        assertEquals("a_b", kit("a b", ender, new class_1799(GOLDEN_APPLE, 1)));
        assertEquals(field_8288, KitManager.load(server, "a_b")[40].method_7909());
        assertEquals(16, KitManager.loadEnder(server, "a_b")[26].method_7947());
        assertEquals(GOLDEN_APPLE, KitManager.loadIcon(server, "a_b").method_7909());
        // A second import under the same requested name, with no ender chest and an empty icon,
        // lands on a_b_2 and keeps neither from the first kit.
        assertEquals("a_b_2", kit("a b", null, class_1799.field_8037));
        assertFalse(KitManager.hasEnder(server, "a_b_2"));
        assertTrue(KitManager.loadIcon(server, "a_b_2").method_7960());
    }

    @Test void itemJsonKeepsComponentsViaNbtAndFallsBackToJson() {
        class_1799 sword = new class_1799(DIAMOND_SWORD, 1);
        sword.method_57379(class_9334.ENCHANTMENTS, Map.of("minecraft:sharpness", 5));
        sword.method_57379(class_9334.field_49630, class_3902.field_17274);
        sword.method_57379(class_9334.DAMAGE, 12);
        // encode returns a JsonElement whose object form holds both an NBT field and a
        // "components" field, and each decode below must rebuild the full sword.
        JsonObject el = ItemJson.encode(server, sword).getAsJsonObject();
        assertTrue(el.has(ItemJson.NBT_KEY));
        assertSword(ItemJson.decode(server, el));
        // Without "components", the NBT field alone must carry the enchantments, the field_49630
        // component and damage 12.
        JsonObject nbtOnly = el.deepCopy();
        nbtOnly.remove("components");
        assertSword(ItemJson.decode(server, nbtOnly));
        JsonObject damaged = el.deepCopy();
        // With the NBT value replaced, the sword still comes back whole, so decode falls back to
        // the component JSON. The next check shows it does not strip the key from the input.
        damaged.addProperty(ItemJson.NBT_KEY, "AAAA");
        assertSword(ItemJson.decode(server, damaged));
        assertTrue(damaged.has(ItemJson.NBT_KEY));
        // Here neither source can be read: there is no "components" field and the NBT value is not
        // base64, so the DAMAGE component is absent.
        nbtOnly.addProperty(ItemJson.NBT_KEY, "not base64!");
        assertNull(ItemJson.decode(server, nbtOnly).method_58694(class_9334.DAMAGE));
        // A null element decodes to the shared empty-stack instance itself, not to a copy, and
        // encoding that empty stack gives null.
        assertSame(class_1799.field_8037, ItemJson.decode(server, null));
        assertNull(ItemJson.encode(server, class_1799.field_8037));
    }

    /**
     * Checks every part the sword was given: its item, the enchantment map, the presence of
     * field_49630 and damage 12.
     */
    static void assertSword(class_1799 s) {
        assertEquals(DIAMOND_SWORD, s.method_7909());
        assertEquals(Map.of("minecraft:sharpness", 5), s.method_58694(class_9334.ENCHANTMENTS));
        assertTrue(s.method_57826(class_9334.field_49630));
        assertEquals(12, s.method_58694(class_9334.DAMAGE));
    }

    @Test void unreadableKitFileReadsAsMissing() throws Exception {
        Files.createDirectories(dir.resolve("tellarix_kits"));
        // "[1]" is valid JSON but an array, not a kit object. exists only sees that the file is
        // there, while load, countItems and give each treat the kit as missing.
        Files.writeString(dir.resolve("tellarix_kits/bad.json"), "[1]");
        assertTrue(KitManager.exists(server, "bad"));
        assertNull(KitManager.load(server, "bad"));
        assertEquals(0, KitManager.countItems(server, "bad"));
        assertFalse(KitManager.give(server, server.join("Eve"), "bad"));
    }
}
