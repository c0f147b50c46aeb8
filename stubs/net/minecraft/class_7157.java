// Stand-in for Minecraft's CommandRegistryAccess (class_7157): an empty marker interface.
package net.minecraft;

public interface class_7157 {
}
