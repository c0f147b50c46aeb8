// Stand-in for Minecraft's ScreenHandler: a player's open menu, counting its syncs to the client.
package net.minecraft;

public class class_1703 {
    private int syncs;

    public void method_7623() {
        syncs++;
    }

    public int syncs() {
        return syncs;
    }
}
