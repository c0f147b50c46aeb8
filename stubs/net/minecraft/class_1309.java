// Stand-in for Minecraft's LivingEntity: health, equipment, item use and the damage path (block,
// armour wear, absorption, totem, death) through the same methods the game has. Concrete here so
// that the stand-in can spawn a plain mob.
package net.minecraft;

import java.util.EnumMap;
import java.util.Map;

public class class_1309 extends class_1297 {
    private float health = 20.0F;
    private float absorption;
    public int field_6235;
    public int field_6254;
    public float field_6241;
    private class_1309 attacker;
    private class_1268 activeHand;
    private int itemUseTime;
    private final Map<class_1304, class_1799> equipment = new EnumMap<>(class_1304.class);

    public class_1309(class_1299<?> type, class_1937 world) {
        super(type, world);
    }

    public float method_6032() {
        return health;
    }

    public void method_6033(float health) {
        this.health = health;
    }

    public float method_6067() {
        return absorption;
    }

    public void method_6073(float absorption) {
        this.absorption = absorption;
    }

    public class_1309 method_6065() {
        return attacker;
    }

    @Override
    public boolean method_5805() {
        return super.method_5805() && health > 0;
    }

    public class_1799 method_6118(class_1304 slot) {
        return equipment.getOrDefault(slot, class_1799.field_8037);
    }

    public void method_5673(class_1304 slot, class_1799 stack) {
        equipment.put(slot, stack);
    }

    public class_1799 method_6047() {
        return method_6118(class_1304.field_6173);
    }

    public class_1799 method_5998(class_1268 hand) {
        return method_6118(hand == class_1268.field_5808 ? class_1304.field_6173 : class_1304.field_6171);
    }

    /** Starts using (raising) the item in that hand. */
    public void method_6019(class_1268 hand) {
        activeHand = hand;
        itemUseTime = 0;
    }

    public boolean method_6115() {
        return activeHand != null;
    }

    public class_1799 method_6030() {
        return activeHand == null ? class_1799.field_8037 : method_5998(activeHand);
    }

    public void method_6021() {
        activeHand = null;
        itemUseTime = 0;
    }

    /** Swings that hand: an animation for the clients, of which there are none here. */
    public void method_6104(class_1268 hand) {
    }

    public boolean method_6128() {
        return false;
    }

    public boolean method_6057(class_1297 other) {
        class_243 from = method_33571(), to = other.method_33571();
        double d = from.method_1022(to);
        for (double t = 0; t < d; t += 0.1) {
            double f = t / d;
            double px = from.field_1352 + (to.field_1352 - from.field_1352) * f;
            double py = from.field_1351 + (to.field_1351 - from.field_1351) * f;
            double pz = from.field_1350 + (to.field_1350 - from.field_1350) * f;
            if (solid(world, px, (int) Math.floor(py), pz)) return false;
        }
        return true;
    }

    /** The raised item that blocks attacks once it has been up for its block delay, else null. */
    public class_1799 method_62821() {
        class_1799 active = method_6030();
        class_10707 blocks = active.method_58694(class_9334.field_56396);
        return blocks != null && itemUseTime >= blocks.method_67197() ? active : null;
    }

    /** Damage taken by the blocking item: all of a hit from an attacker. */
    public float method_67346(class_3218 world, class_1282 source, float amount) {
        return method_62821() != null && source.method_5529() != null ? amount : 0.0F;
    }

    @Override
    public boolean method_64397(class_3218 world, class_1282 source, float amount) {
        if (!method_5805()) return false;
        float blocked = method_67346(world, source, amount);
        amount -= blocked;
        if (source.method_5529() instanceof class_1309 living) attacker = living;
        field_6254 = 10;
        field_6235 = 10;
        if (amount <= 0) return false;
        if (source.method_5529() != null) {
            for (class_1304 slot : class_1304.values()) {
                class_1799 piece = method_6118(slot);
                if (slot.method_5925() == class_1304.class_1305.field_6178 && !piece.method_7960()
                        && piece.wear(Math.max(1, (int) (amount / 4)))) {
                    method_5673(slot, class_1799.field_8037);
                    method_20235(piece.method_7909(), slot);
                }
            }
        }
        float absorbed = Math.min(absorption, amount);
        absorption -= absorbed;
        health = Math.max(0.0F, health - (amount - absorbed));
        if (health <= 0 && !method_6095(source)) method_6078(source);
        return true;
    }

    /** Tells the clients that an equipped item broke (no clients here). */
    protected void method_20235(class_1792 item, class_1304 slot) {
    }

    /** A totem in either hand saves the entity from death. */
    protected boolean method_6095(class_1282 source) {
        for (class_1268 hand : class_1268.values()) {
            class_1799 stack = method_5998(hand);
            if (stack.method_31574(class_1802.field_8288)) {
                stack.method_7934(1);
                health = 1.0F;
                return true;
            }
        }
        return false;
    }

    public void method_6078(class_1282 source) {
        health = 0;
    }

    public float method_18802(float slipperiness) {
        return method_24828() ? 0.1F * (0.216F / (slipperiness * slipperiness * slipperiness)) : method_49484();
    }

    protected float method_49484() {
        return 0.02F;
    }

    /** Overridden here, as in the game, so that LivingEntity's hook finds it. */
    @Override
    public boolean method_5822(boolean allowVehicles) {
        return super.method_5822(allowVehicles);
    }

    @Override
    protected void onLanding(float fallDistance) {
        if (fallDistance > 3.0F && !world.method_8320(method_24515()).method_27852(class_2246.WATER)) {
            method_64397((class_3218) world, new class_1282("fall", null), (float) Math.ceil(fallDistance - 3.0F));
        }
    }

    @Override
    public void method_5773() {
        super.method_5773();
        if (activeHand != null) itemUseTime++;
        if (field_6235 > 0) field_6235--;
    }
}
