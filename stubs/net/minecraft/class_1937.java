// Stand-in for Minecraft's World: a map of blocks over solid ground below y 0, its entities and
// its clock.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class class_1937 {
    private final Map<class_2338, class_2680> blocks = new HashMap<>();
    final List<class_1297> entities = new ArrayList<>();
    private final class_5455 registries;
    private long time;

    public class_1937(class_5455 registries) {
        this.registries = registries;
    }

    public class_2680 method_8320(class_2338 pos) {
        class_2680 state = blocks.get(pos);
        if (state != null) return state;
        return (pos.y() < 0 ? class_2246.STONE : class_2246.AIR).method_9564();
    }

    public class_3610 method_8316(class_2338 pos) {
        return method_8320(pos).fluid;
    }

    public boolean method_8501(class_2338 pos, class_2680 state) {
        blocks.put(pos, state);
        return true;
    }

    public long method_75260() {
        return time;
    }

    public class_5455 method_30349() {
        return registries;
    }

    public boolean method_8608() {
        return false;
    }

    public void addEntity(class_1297 entity) {
        entities.add(entity);
    }

    /** One game tick: every entity ticks, the dead that aren't players are removed. */
    public void tick() {
        time++;
        for (class_1297 e : new ArrayList<>(entities)) {
            if (e.method_5805()) e.method_5773();
        }
        entities.removeIf(e -> !e.method_5805() && !(e instanceof class_3222));
    }
}
