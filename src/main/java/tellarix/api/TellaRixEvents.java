package tellarix.api;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.class_3222;

/** Events other mods can listen to. */
public final class TellaRixEvents {
    /** Told of every player's death; the killer is null for self-kills and non-player causes. */
    @FunctionalInterface
    public interface DeathListener {
        void onDeath(class_3222 victim, class_3222 killer);
    }

    private static final List<DeathListener> DEATH_LISTENERS = new CopyOnWriteArrayList<>();

    private TellaRixEvents() {
    }

    public static void register(DeathListener listener) {
        DEATH_LISTENERS.add(listener);
    }

    public static void fireDeath(class_3222 victim, class_3222 killer) {
        for (DeathListener listener : DEATH_LISTENERS) listener.onDeath(victim, killer);
    }
}
