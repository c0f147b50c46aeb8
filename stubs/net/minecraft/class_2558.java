// Stand-in for Minecraft's ClickEvent.
package net.minecraft;

public interface class_2558 {
    /** Stand-in for ClickEvent.CopyToClipboard. */
    record class_10606(String value) implements class_2558 {
    }
}
