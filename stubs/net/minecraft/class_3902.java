// Stand-in for Minecraft's Unit: the value of a flag component.
package net.minecraft;

public enum class_3902 {
    field_17274
}
