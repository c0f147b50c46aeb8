// Stand-in for Minecraft's PlayerChunkWatchingManager: the players the chunk map tracks.
package net.minecraft;

import java.util.LinkedHashSet;
import java.util.Set;

public class class_3210 {
    private final Set<class_3222> players = new LinkedHashSet<>();

    public Set<class_3222> method_14083() {
        return players;
    }
}
