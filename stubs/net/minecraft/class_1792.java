// Stand-in for Minecraft's Item: its id, durability, attack damage, the block it
// places and its default components.
package net.minecraft;

import java.util.Map;

public class class_1792 {
    final String id;
    final int maxDamage;
    final float attackDamage;
    final class_2248 block;
    final Map<class_9331<?>, Object> defaults;

    public class_1792(String id, int maxDamage, float attackDamage, class_2248 block,
                      Map<class_9331<?>, Object> defaults) {
        this.id = id;
        this.maxDamage = maxDamage;
        this.attackDamage = attackDamage;
        this.block = block;
        this.defaults = defaults;
    }

    public String id() {
        return id;
    }

    @Override
    public String toString() {
        return id;
    }
}
