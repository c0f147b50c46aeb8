// Stand-in for Minecraft's ServerPlayerEntity: a player on the server, its interaction manager,
// its open menu (synced every tick) and the chat messages it has been sent.
package net.minecraft;

import com.mojang.authlib.GameProfile;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {
    private final MinecraftServer server;
    private final GameProfile profile;
    public final class_3225 field_13974;
    public final class_1703 field_7512 = new class_1703();
    private final List<String> messages = new ArrayList<>();

    public class_3222(MinecraftServer server, class_3218 world, GameProfile profile, class_8791 options) {
        super(class_1299.PLAYER, world);
        this.server = server;
        this.profile = profile;
        this.uuid = profile.getId();
        this.field_13974 = new class_3225(this);
    }

    public MinecraftServer getServer() {
        return server;
    }

    public class_3218 method_51469() {
        return (class_3218) world;
    }

    @Override
    public String method_5820() {
        return profile.getName();
    }

    public void method_64398(class_2561 message) {
        messages.add(message.getString());
        server.echo("[to " + method_5820() + "] " + MinecraftServer.render(message));
    }

    /** The messages this player has been sent, oldest first. */
    public List<String> messages() {
        return messages;
    }

    @Override
    public void method_5773() {
        super.method_5773();
        field_7512.method_7623();
    }

    @Override
    public void method_6078(class_1282 source) {
        super.method_6078(source);
        server.echo(method_5820() + " died");
    }
}
