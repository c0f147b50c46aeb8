// Stand-in for Minecraft's Enchantment: known by its registry key only.
package net.minecraft;

public class class_1887 {
}
