// Stand-in for Minecraft's PlayerEntity: inventory (hands and armour live in it), ender chest,
// hunger, item cooldowns, abilities, game mode and the melee attack. The attack damage comes
// from the held item as last synced, which happens each tick or when asked.
package net.minecraft;

public abstract class class_1657 extends class_1309 {
    private final class_1661 inventory = new class_1661();
    private final class_1730 enderChest = new class_1730();
    private final class_1702 hunger = new class_1702();
    private final class_1796 cooldowns = new class_1796();
    private final class_1656 abilities = new class_1656();
    private boolean creative;
    private float attackDamage = 1.0F;

    protected class_1657(class_1299<?> type, class_1937 world) {
        super(type, world);
    }

    public class_1661 method_31548() {
        return inventory;
    }

    public class_1730 method_7274() {
        return enderChest;
    }

    public class_1702 method_7344() {
        return hunger;
    }

    public class_1796 method_7357() {
        return cooldowns;
    }

    public class_1656 method_31549() {
        return abilities;
    }

    public boolean method_7337() {
        return creative;
    }

    public void setCreative(boolean creative) {
        this.creative = creative;
    }

    private static int slotIndex(class_1661 inv, class_1304 slot) {
        return switch (slot) {
            case field_6173 -> inv.method_67532();
            case field_6171 -> 40;
            case field_6166 -> 36;
            case field_6172 -> 37;
            case field_6174 -> 38;
            case field_6169 -> 39;
        };
    }

    @Override
    public class_1799 method_6118(class_1304 slot) {
        return inventory.method_5438(slotIndex(inventory, slot));
    }

    @Override
    public void method_5673(class_1304 slot, class_1799 stack) {
        inventory.method_5447(slotIndex(inventory, slot), stack);
    }

    /** Applies the held item's attack damage now. */
    public void syncEquipment() {
        // The item's own damage value is used here, while Minecraft derives attack damage from
        // attribute modifiers.
        attackDamage = method_6047().method_7960() ? 1.0F : method_6047().method_7909().attackDamage;
    }

    public void method_7324(class_1297 target) {
        // This is one plain hit with a fixed push, while Minecraft's attack also weighs attack
        // cooldown, critical hits, sweeping and enchantments.
        if (target.method_64397((class_3218) world, new class_1282("player", this), attackDamage)) {
            double yr = Math.toRadians(method_36454());
            double push = method_5624() ? 0.8 : 0.4;
            class_243 v = target.method_18798();
            target.method_18800(v.field_1352 - Math.sin(yr) * push, 0.4, v.field_1350 + Math.cos(yr) * push);
        }
    }

    @Override
    public void method_5773() {
        super.method_5773();
        cooldowns.tick();
        syncEquipment();
    }
}
