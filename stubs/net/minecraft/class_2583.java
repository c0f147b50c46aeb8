// Stand-in for Minecraft's Style: a text's click and hover events.
package net.minecraft;

public record class_2583(class_2558 click, class_2568 hover) {
    public static final class_2583 field_24360 = new class_2583(null, null);

    public class_2583 method_10958(class_2558 event) {
        return new class_2583(event, hover);
    }

    public class_2583 method_10949(class_2568 event) {
        return new class_2583(click, event);
    }
}
