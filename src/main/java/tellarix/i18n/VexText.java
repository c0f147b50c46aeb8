package tellarix.i18n;

import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_5250;

/** Builds message texts. No translations ship, so both forms give the literal. */
public final class VexText {
    private VexText() {
    }

    public static class_5250 literal(String text) {
        return class_2561.method_43470(text);
    }

    public static class_5250 literal(class_3222 player, String text) {
        return literal(text);
    }
}
