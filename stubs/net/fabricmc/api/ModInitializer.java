// Stand-in for Fabric Loader's net.fabricmc.api.ModInitializer: the "main" entrypoint
// of a mod, called once by the loader (here by StandInLoader.startMod()).
package net.fabricmc.api;

@FunctionalInterface
public interface ModInitializer {
    void onInitialize();
}
