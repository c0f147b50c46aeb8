// Stand-in for Fabric Loader: where Knot starts Mixin and transforms the game's classes in its
// own class loader, this Java agent does the same for the plain class path. premain brings up
// Mixin (with StandInMixinService) and MixinExtras, adds the mixin configs named in each
// fabric.mod.json, moves Mixin to its DEFAULT phase and then passes the classes of the game
// (net/minecraft/**, com/mojang/**) through Mixin's transformer as they load.
package net.fabricmc.loader.standin;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.security.ProtectionDomain;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.llamalad7.mixinextras.MixinExtrasBootstrap;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.FabricUtil;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.Config;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

public final class StandInAgent {
    /** Internal names (with '/') of the packages whose classes go through Mixin. */
    private static final String[] TRANSFORMED = {"net/minecraft/", "com/mojang/"};

    /** The first failure of Mixin while transforming a class, if any (Fabric would have crashed). */
    static volatile Throwable transformFailure;

    private StandInAgent() {
    }

    public static void premain(String args, Instrumentation instrumentation) throws Exception {
        MixinBootstrap.init();
        MixinExtrasBootstrap.init();
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.SERVER); // a dedicated server

        for (JsonObject mod : StandInLoader.modJsons()) {
            JsonArray mixins = mod.getAsJsonArray("mixins");
            if (mixins == null) {
                continue;
            }
            for (JsonElement entry : mixins) {
                Mixins.addConfiguration(entry.isJsonObject() ? entry.getAsJsonObject().get("config").getAsString() : entry.getAsString());
            }
            // as Fabric does, so that Mixin's errors name the mod ("from mod tellarix")
            for (Config config : Mixins.getConfigs()) {
                if (!config.getConfig().hasDecoration(FabricUtil.KEY_MOD_ID)) {
                    config.getConfig().decorate(FabricUtil.KEY_MOD_ID, mod.get("id").getAsString());
                }
            }
        }

        // MixinEnvironment.gotoPhase is package-private; loaders call it by reflection
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);

        IMixinTransformer transformer = ((StandInMixinService) MixinService.getService()).transformer();
        instrumentation.addTransformer(new MixinClassFileTransformer(transformer));
    }

    private record MixinClassFileTransformer(IMixinTransformer transformer) implements ClassFileTransformer {
        @Override
        public byte[] transform(ClassLoader loader, String internalName, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
            if (loader == null || internalName == null || redefined != null || !transformed(internalName)) {
                return null;
            }
            String name = internalName.replace('/', '.');
            try {
                byte[] result = transformer.transformClassBytes(name, name, bytes);
                return result == bytes ? null : result;
            } catch (Throwable t) {
                // the JVM ignores a transformer's exception and loads the class untransformed: say so
                System.err.println("[StandInAgent] Mixin failed to transform " + name + "; it loads WITHOUT its mixins:");
                t.printStackTrace();
                if (transformFailure == null) {
                    transformFailure = new IllegalStateException("Mixin failed to transform " + name, t);
                }
                return null;
            }
        }

        private static boolean transformed(String internalName) {
            for (String prefix : TRANSFORMED) {
                if (internalName.startsWith(prefix)) {
                    return true;
                }
            }
            return false;
        }
    }
}
