// Stand-in for Minecraft's NbtElement: a tag. The stand-in has compounds (class_2487), lists,
// strings and ints, each with its type id in the binary form.
package net.minecraft;

import java.util.List;

public abstract class class_2520 {
    abstract byte type();

    /** A string tag (type 8). */
    public static final class Str extends class_2520 {
        final String value;

        public Str(String value) {
            this.value = value;
        }

        byte type() {
            return 8;
        }
    }

    /** An int tag (type 3). */
    public static final class Int extends class_2520 {
        final int value;

        public Int(int value) {
            this.value = value;
        }

        byte type() {
            return 3;
        }
    }

    /** A list tag (type 9). */
    public static final class ListTag extends class_2520 {
        final List<class_2520> values;

        public ListTag(List<class_2520> values) {
            this.values = values;
        }

        byte type() {
            return 9;
        }
    }
}
