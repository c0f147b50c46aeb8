package tellarix.access;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.class_2168;
import net.minecraft.class_3222;

/** Players barred from TellaRix commands: one name a line in tellarix_blocked.txt in the run directory. */
public final class PlayerBlocklist {
    private PlayerBlocklist() {
    }

    /** The command's first word is tellarix, with or without a slash. */
    public static boolean isTellaRixCommand(String command) {
        String first = command.strip().split("\\s+", 2)[0];
        return first.equalsIgnoreCase("tellarix") || first.equalsIgnoreCase("/tellarix");
    }

    public static boolean isBlocked(class_2168 source) {
        if (!(source.method_9228() instanceof class_3222 player)) return false;
        Path file = source.method_9211().method_3831().resolve("tellarix_blocked.txt");
        if (!Files.exists(file)) return false;
        try {
            for (String line : Files.readAllLines(file)) {
                if (line.strip().equalsIgnoreCase(player.method_5820())) return true;
            }
        } catch (IOException e) {
            return false;
        }
        return false;
    }
}
