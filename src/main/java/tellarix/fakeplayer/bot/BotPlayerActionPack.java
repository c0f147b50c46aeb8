/*
 * Keeps a player's requested forward input and sprint flag. onUpdate turns them into horizontal
 * velocity along the player's yaw while keeping the existing vertical component.
 */
package tellarix.fakeplayer.bot;

import net.minecraft.class_243;
import net.minecraft.class_3222;

/** Movement a player is told to make (walk forward, sprint), applied at the head of each of its ticks. */
public class BotPlayerActionPack {
    private static final double WALK_SPEED = 0.215;
    private static final double SPRINT_SPEED = 0.28;
    private final class_3222 player;
    private float forward;
    private boolean sprinting;

    public BotPlayerActionPack(class_3222 player) {
        this.player = player;
    }

    public void setForward(float forward) {
        this.forward = forward;
    }

    public void setSprinting(boolean sprinting) {
        this.sprinting = sprinting;
    }

    public void stopMovement() {
        this.forward = 0;
    }

    public void onUpdate() {
        // With forward at 0 nothing is written, so the velocity and the sprint flag are left as
        // they were.
        if (forward == 0) return;
        player.method_5728(sprinting);
        // forward scales the speed and may be negative. For example, sprinting with forward 0.5
        // gives 0.28 × 0.5 = 0.14.
        double speed = (sprinting ? SPRINT_SPEED : WALK_SPEED) * forward;
        double yaw = Math.toRadians(player.method_36454());
        class_243 v = player.method_18798();
        // Yaw 0 gives (−sin 0, cos 0) = (0, 1), so the motion points along +z. Yaw 90° gives (−1,
        // 0), along −x.
        player.method_18800(-Math.sin(yaw) * speed, v.field_1351, Math.cos(yaw) * speed);
    }
}
