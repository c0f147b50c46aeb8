// Stand-in for Minecraft's ServerWorld: the world of a server, with its chunk map's spawn pass.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 {
    private final MinecraftServer server;
    private final class_3898 chunkMap = new class_3898();

    public class_3218(MinecraftServer server) {
        super(server.method_30611());
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public class_3898 chunkMap() {
        return chunkMap;
    }

    @Override
    public void addEntity(class_1297 entity) {
        super.addEntity(entity);
        if (entity instanceof class_3222 p) chunkMap.players().method_14083().add(p);
    }

    public void removeEntity(class_1297 entity) {
        entities.remove(entity);
        chunkMap.players().method_14083().remove(entity);
    }

    @Override
    public void tick() {
        // Only entities and spawning are ticked, while Minecraft's server tick also handles
        // weather, scheduled block ticks and chunks.
        super.tick();
        chunkMap.tickSpawning();
    }
}
