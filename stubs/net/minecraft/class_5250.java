// Stand-in for Minecraft's MutableText: a literal text with a style.
package net.minecraft;

public class class_5250 implements class_2561 {
    private final String text;
    private class_2583 style = class_2583.field_24360;

    class_5250(String text) {
        this.text = text;
    }

    /**
     * Existing click and hover win here; in Minecraft the argument's win.
     */
    public class_5250 method_27696(class_2583 fill) {
        style = new class_2583(style.click() != null ? style.click() : fill.click(),
                style.hover() != null ? style.hover() : fill.hover());
        return this;
    }

    public class_2583 style() {
        return style;
    }

    @Override
    public String getString() {
        return text;
    }

    @Override
    public String toString() {
        return text;
    }
}
