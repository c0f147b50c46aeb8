// Stand-in for Minecraft's DamageSource: a kind of damage and who dealt it.
package net.minecraft;

public record class_1282(String type, class_1297 attacker) {

    public class_1297 method_5529() {
        return attacker;
    }
}
