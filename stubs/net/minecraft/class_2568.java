// Stand-in for Minecraft's HoverEvent.
package net.minecraft;

public interface class_2568 {
    /** Stand-in for HoverEvent.ShowText. */
    record class_10613(class_2561 value) implements class_2568 {
    }
}
