// Stand-in for Minecraft's dedicated server: one world, the players online, the command
// dispatcher, the registries and the run directory. Starting it starts the mod through the
// stand-in loader and hands the dispatcher to the mod's command callbacks.
package net.minecraft.server;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.loader.standin.StandInLoader;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2558;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3324;
import net.minecraft.class_5250;
import net.minecraft.class_5455;
import net.minecraft.class_7157;
import net.minecraft.class_8791;

public class MinecraftServer {
    private final Path runDir;
    private final class_5455.class_6890 registries = new class_5455.class_6890();
    private final class_3324 playerManager = new class_3324();
    private final class_3218 world;
    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
    private final List<String> console = new ArrayList<>();
    private boolean echo;

    public MinecraftServer(Path runDir) {
        this.runDir = runDir;
        this.world = new class_3218(this);
        StandInLoader.startMod();
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, new class_7157() { }, class_2170.class_5364.field_25420);
    }

    public Path method_3831() {
        return runDir;
    }

    public class_3324 method_3760() {
        return playerManager;
    }

    public class_5455.class_6890 method_30611() {
        return registries;
    }

    public class_3218 getOverworld() {
        return world;
    }

    public class_2168 getCommandSource() {
        return new class_2168(this, null);
    }

    /** A player with this name logs in at the origin. */
    public class_3222 join(String name) {
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        class_3222 player = new class_3222(this, world, new GameProfile(id, name), new class_8791());
        addPlayer(player);
        return player;
    }

    public void addPlayer(class_3222 player) {
        playerManager.method_14571().add(player);
        world.addEntity(player);
        echo(player.method_5820() + " joined the game");
    }

    /** Parses and runs a command as the source; a syntax error is sent back to it. */
    public int execute(class_2168 source, String command) {
        try {
            return dispatcher.execute(dispatcher.parse(command.startsWith("/") ? command.substring(1) : command, source));
        } catch (CommandSyntaxException e) {
            source.method_9213(class_2561.method_43470(e.getMessage()));
            return 0;
        }
    }

    public void tick() {
        world.tick();
    }

    public void sendToConsole(class_2561 message) {
        console.add(message.getString());
        echo(render(message));
    }

    /** The text as a console shows it, with a copy button's value written out. */
    public static String render(class_2561 text) {
        if (text instanceof class_5250 t && t.style().click() instanceof class_2558.class_10606 copy) {
            return text.getString() + " " + copy.value();
        }
        return text.getString();
    }

    /** The messages sent to the console, oldest first. */
    public List<String> consoleMessages() {
        return console;
    }

    public void setEcho(boolean echo) {
        this.echo = echo;
    }

    public void echo(String line) {
        if (echo) System.out.println(line);
    }
}
