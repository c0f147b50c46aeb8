package tellarix.util;

import net.minecraft.class_3222;

public final class EquipmentSync {
    private EquipmentSync() {
    }

    /** Has the server apply the bot's equipment change now rather than on its next tick. */
    public static void syncNow(class_3222 bot) {
        bot.syncEquipment();
    }
}
