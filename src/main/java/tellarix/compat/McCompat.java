/*
 * Passes a hand to method_6104 on the bot, keeping that call behind one named method.
 */
package tellarix.compat;

import net.minecraft.class_1268;
import net.minecraft.class_3222;

public final class McCompat {
    private McCompat() {
    }

    public static void swing(class_3222 bot, class_1268 hand) {
        bot.method_6104(hand);
    }
}
