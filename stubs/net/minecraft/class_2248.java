// Stand-in for Minecraft's Block: an id, whether it collides, and the fluid it holds.
package net.minecraft;

public class class_2248 {
    final String id;
    final boolean solid;
    final class_2680 state;

    public class_2248(String id, boolean solid, class_3610 fluid) {
        this.id = id;
        this.solid = solid;
        this.state = new class_2680(this, fluid);
    }

    public class_2680 method_9564() {
        return state;
    }

    @Override
    public String toString() {
        return id;
    }
}
