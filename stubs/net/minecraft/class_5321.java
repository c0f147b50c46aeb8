// Stand-in for Minecraft's RegistryKey: the id of a registry entry.
package net.minecraft;

public record class_5321<T>(String id) {
}
