// Stand-in for Minecraft's SyncedClientOptions: a client's settings (none here).
package net.minecraft;

public class class_8791 {
}
