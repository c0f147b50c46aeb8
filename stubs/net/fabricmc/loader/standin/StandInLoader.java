// Stand-in for Fabric Loader: reads the mods' fabric.mod.json from the class path and runs
// their "main" entrypoints, as Fabric Loader does when the game starts. The stand-in server
// calls StandInLoader.startMod() when it starts; only the first call in a JVM does anything.
package net.fabricmc.loader.standin;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.fabricmc.api.ModInitializer;

public final class StandInLoader {
    private static boolean started;
    private static RuntimeException failure;

    private StandInLoader() {
    }

    /** Every fabric.mod.json on the class path. */
    static List<JsonObject> modJsons() {
        try {
            List<JsonObject> mods = new ArrayList<>();
            for (URL url : Collections.list(ClassLoader.getSystemClassLoader().getResources("fabric.mod.json"))) {
                try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    mods.add(JsonParser.parseReader(reader).getAsJsonObject());
                }
            }
            return mods;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Calls onInitialize() of each "main" entrypoint of each mod, once per JVM. Later calls do
     * nothing, except rethrow the failure if the first one failed. Throws if Mixin failed to
     * transform a class so far (a failed required injection), where Fabric would have crashed.
     */
    public static synchronized void startMod() {
        // where Fabric would have crashed on a failed mixin, the stand-in fails every start
        Throwable mixinFailure = StandInAgent.transformFailure;
        if (mixinFailure != null) {
            throw new IllegalStateException("The mod's mixins could not be applied", mixinFailure);
        }
        if (started) {
            if (failure != null) {
                throw failure;
            }
            return;
        }
        started = true;
        try {
            for (JsonObject mod : modJsons()) {
                JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
                if (entrypoints == null || !entrypoints.has("main")) {
                    continue;
                }
                for (JsonElement entry : entrypoints.getAsJsonArray("main")) {
                    String className = entry.isJsonObject() ? entry.getAsJsonObject().get("value").getAsString() : entry.getAsString();
                    ModInitializer initializer = (ModInitializer) Class.forName(className, true, ClassLoader.getSystemClassLoader())
                            .getDeclaredConstructor().newInstance();
                    initializer.onInitialize();
                }
            }
        } catch (RuntimeException e) {
            failure = e;
            throw e;
        } catch (Exception e) {
            failure = new RuntimeException("Could not start the mod's main entrypoints", e);
            throw failure;
        }
    }
}
