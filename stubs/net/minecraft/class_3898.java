// Stand-in for Minecraft's ServerChunkLoadingManager (chunk map): the chunks loaded around
// players, and the spawn pass that collects those near enough to a player to spawn in.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class class_3898 {
    /** Chunks within this many chunks of a player are loaded. */
    static final int VIEW = 10;
    private final class_3210 field_18241 = new class_3210();
    private List<class_2818> spawning = List.of();

    public class_3210 players() {
        return field_18241;
    }

    private boolean method_38782(class_3222 player, class_1923 pos) {
        double dx = player.method_23317() - pos.method_33940(), dz = player.method_23321() - pos.method_33942();
        return !player.method_7325() && dx * dx + dz * dz < 128.0 * 128.0;
    }

    public boolean method_61261(class_1923 pos) {
        for (class_3222 p : field_18241.method_14083()) {
            if (method_38782(p, pos)) return true;
        }
        return false;
    }

    void method_67497(List<class_2818> out) {
        for (class_2818 chunk : loadedChunks()) {
            if (method_61261(chunk.pos())) out.add(chunk);
        }
    }

    List<class_2818> loadedChunks() {
        List<class_2818> chunks = new ArrayList<>();
        Set<class_1923> seen = new HashSet<>();
        for (class_3222 p : field_18241.method_14083()) {
            int cx = Math.floorDiv((int) Math.floor(p.method_23317()), 16), cz = Math.floorDiv((int) Math.floor(p.method_23321()), 16);
            for (int x = cx - VIEW; x <= cx + VIEW; x++)
                for (int z = cz - VIEW; z <= cz + VIEW; z++)
                    if (seen.add(new class_1923(x, z))) chunks.add(new class_2818(new class_1923(x, z)));
        }
        return chunks;
    }

    /** One spawn pass, run by the world each tick. */
    void tickSpawning() {
        List<class_2818> out = new ArrayList<>();
        method_67497(out);
        spawning = out;
    }

    /** The chunks the last spawn pass collected. */
    public List<class_2818> spawningChunks() {
        return spawning;
    }
}
