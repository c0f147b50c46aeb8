// Stand-in for Minecraft's NbtCompound: named tags (type 10).
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_2487 extends class_2520 {
    final Map<String, class_2520> entries = new LinkedHashMap<>();

    byte type() {
        return 10;
    }
}
