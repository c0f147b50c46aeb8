// The stand-in server's console, the example: reads lines from standard input and prints every
// message sent to the console or to a player. Lines: join <name>, give <player> <item> [count],
// tp <name> <x> <y> <z>, tick [n], as <player> <command>, else a console command.
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2168;
import net.minecraft.class_3222;

public final class StandInConsole {
    private StandInConsole() {
    }

    public static void main(String[] args) throws IOException {
        Path runDir = Path.of(args.length > 0 ? args[0] : "run");
        Files.createDirectories(runDir);
        MinecraftServer server = new MinecraftServer(runDir);
        server.setEcho(true);
        System.out.println("Stand-in server running in " + runDir.toAbsolutePath() + "; type a command.");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.strip();
            if (!line.isEmpty()) {
                try {
                    run(server, line);
                } catch (RuntimeException e) {
                    System.out.println("Error: " + e);
                }
            }
        }
    }

    private static void run(MinecraftServer server, String line) {
        String[] w = line.split("\\s+");
        // Join, give, tp, tick and as lines are handled here before the dispatcher, unlike a
        // Minecraft server console, which hands every line to its commands.
        switch (w[0]) {
            case "join" -> server.join(w[1]);
            case "give" -> {
                class_1792 item = class_1802.byId(w[2]);
                if (item == null) {
                    System.out.println("Unknown item " + w[2]);
                    return;
                }
                player(server, w[1]).method_31548().method_7394(new class_1799(item, w.length > 3 ? Integer.parseInt(w[3]) : 1));
                System.out.println("Gave " + w[2] + " to " + w[1]);
            }
            case "tp" -> player(server, w[1]).teleport(Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]));
            case "tick" -> {
                int n = w.length > 1 ? Integer.parseInt(w[1]) : 1;
                for (int i = 0; i < n; i++) server.tick();
                for (class_3222 p : server.method_3760().method_14571()) {
                    System.out.printf("%s at (%.2f, %.2f, %.2f) health %.1f%n", p.method_5820(),
                            p.method_23317(), p.method_23318(), p.method_23321(), p.method_6032());
                }
            }
            case "as" -> server.execute(new class_2168(server, player(server, w[1])), line.split("\\s+", 3)[2]);
            default -> server.execute(server.getCommandSource(), line);
        }
    }

    private static class_3222 player(MinecraftServer server, String name) {
        class_3222 p = server.method_3760().getPlayer(name);
        if (p == null) throw new IllegalArgumentException("No player " + name);
        return p;
    }
}
