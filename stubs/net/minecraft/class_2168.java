// Stand-in for Minecraft's ServerCommandSource: who runs a command (a player, or the console
// when the entity is null) and where its feedback goes.
package net.minecraft;

import java.util.function.Supplier;
import net.minecraft.server.MinecraftServer;

public class class_2168 {
    private final MinecraftServer server;
    private final class_1297 entity;

    public class_2168(MinecraftServer server, class_1297 entity) {
        this.server = server;
        this.entity = entity;
    }

    public MinecraftServer method_9211() {
        return server;
    }

    public class_1297 method_9228() {
        return entity;
    }

    public void method_9213(class_2561 message) {
        send(message);
    }

    public void method_9226(Supplier<class_2561> message, boolean broadcastToOps) {
        send(message.get());
    }

    private void send(class_2561 message) {
        if (entity instanceof class_3222 player) player.method_64398(message);
        else server.sendToConsole(message);
    }
}
