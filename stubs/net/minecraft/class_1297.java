// Stand-in for Minecraft's Entity: position, rotation and velocity in a world, and a plain tick
// of gravity, drag and landing on solid blocks (water and cobwebs slow it and end a fall).
package net.minecraft;

import java.util.UUID;

public abstract class class_1297 {
    private final class_1299<?> type;
    protected class_1937 world;
    private double x, y, z;
    private class_243 velocity = class_243.ZERO;
    private class_243 movement = class_243.ZERO;
    private float yaw, pitch;
    private boolean onGround, sprinting;
    public float field_6017;
    protected UUID uuid = UUID.randomUUID();

    protected class_1297(class_1299<?> type, class_1937 world) {
        this.type = type;
        this.world = world;
    }

    public double method_23317() {
        return x;
    }

    public double method_23318() {
        return y;
    }

    public double method_23321() {
        return z;
    }

    public float method_5751() {
        return type.eyeHeight();
    }

    public double method_23320() {
        return y + method_5751();
    }

    public class_243 method_33571() {
        return new class_243(x, method_23320(), z);
    }

    public class_243 method_73189() {
        return new class_243(x, y, z);
    }

    public class_1937 method_73183() {
        return world;
    }

    public int method_31478() {
        return (int) Math.floor(y);
    }

    public class_2338 method_24515() {
        return class_2338.method_49637(x, y, z);
    }

    public class_238 method_5829() {
        double w = type.width() / 2;
        return new class_238(x - w, y, z - w, x + w, y + type.height(), z + w);
    }

    public class_243 method_18798() {
        return velocity;
    }

    public void method_18800(double vx, double vy, double vz) {
        velocity = new class_243(vx, vy, vz);
    }

    public class_243 method_60478() {
        return movement;
    }

    public void method_5808(double x, double y, double z, float yaw, float pitch) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.yaw = yaw;
        this.pitch = pitch;
    }

    /** Moves the entity there at rest, as a teleport does. */
    public void teleport(double x, double y, double z) {
        method_5808(x, y, z, yaw, pitch);
        velocity = class_243.ZERO;
        field_6017 = 0;
        onGround = false;
    }

    public float method_36454() {
        return yaw;
    }

    public float method_36455() {
        return pitch;
    }

    public void method_36456(float yaw) {
        this.yaw = yaw;
    }

    public void method_36457(float pitch) {
        this.pitch = pitch;
    }

    public void method_5728(boolean sprinting) {
        this.sprinting = sprinting;
    }

    public boolean method_5624() {
        return sprinting;
    }

    public boolean method_24828() {
        return onGround;
    }

    /**
     * This is always true here, while the game's Entity counts an entity as alive only until it is
     * removed.
     */
    public boolean method_5805() {
        return true;
    }

    public boolean method_7325() {
        return false;
    }

    public float method_5739(class_1297 other) {
        double dx = x - other.x, dy = y - other.y, dz = z - other.z;
        return (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
    }

    public UUID method_5667() {
        return uuid;
    }

    public String method_5820() {
        return uuid.toString();
    }

    public class_2561 method_5477() {
        return class_2561.method_43470(method_5820());
    }

    public boolean method_5822(boolean allowVehicles) {
        return true;
    }

    public boolean method_64397(class_3218 world, class_1282 source, float amount) {
        return false;
    }

    /** The unit vector the entity looks along. */
    public class_243 lookDirection() {
        double yr = Math.toRadians(yaw), pr = Math.toRadians(pitch);
        return new class_243(-Math.sin(yr) * Math.cos(pr), -Math.sin(pr), Math.cos(yr) * Math.cos(pr));
    }

    static boolean solid(class_1937 world, double x, int y, double z) {
        class_2338 pos = class_2338.method_49637(x, y, z);
        return !world.method_8320(pos).method_26220(world, pos).method_1110();
    }

    public void method_5773() {
        double vx = velocity.field_1352, vy = (velocity.field_1351 - 0.08) * 0.98, vz = velocity.field_1350;
        class_2680 feet = world.method_8320(method_24515());
        if (feet.method_27852(class_2246.WATER)) {
            field_6017 = 0;
            vx *= 0.8;
            vz *= 0.8;
            vy = Math.max(vy * 0.8, -0.15);
        } else if (feet.method_27852(class_2246.field_10343)) {
            field_6017 = 0;
            vx *= 0.25;
            vy *= 0.05;
            vz *= 0.25;
        }
        double nx = x + vx, nz = z + vz;
        if (solid(world, nx, (int) Math.floor(y), nz)) {
            nx = x;
            nz = z;
            vx = 0;
            vz = 0;
        }
        double ny = y + vy;
        boolean landed = false;
        if (vy < 0) {
            for (int by = (int) Math.floor(y) - 1; by >= (int) Math.floor(ny); by--) {
                if (solid(world, nx, by, nz)) {
                    ny = by + 1;
                    landed = true;
                    break;
                }
            }
        }
        movement = new class_243(nx - x, ny - y, nz - z);
        if (!landed && ny < y) field_6017 += (float) (y - ny);
        x = nx;
        y = ny;
        z = nz;
        if (landed) {
            vy = 0;
            float fall = field_6017;
            field_6017 = 0;
            onGround = true;
            onLanding(fall);
        } else {
            onGround = false;
        }
        // On the ground, the drag is fixed at 0.546, which is 0.6 slipperiness times 0.91. The
        // game takes the slipperiness from the block below.
        double drag = onGround ? 0.546 : 0.91;
        velocity = new class_243(vx * drag, vy, vz * drag);
    }

    protected void onLanding(float fallDistance) {
    }
}
