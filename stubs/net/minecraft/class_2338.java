// Stand-in for Minecraft's BlockPos: an integer block position.
package net.minecraft;

public record class_2338(int x, int y, int z) {

    public static class_2338 method_49637(double x, double y, double z) {
        return new class_2338((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public static class_2338 method_49638(class_243 pos) {
        return method_49637(pos.field_1352, pos.field_1351, pos.field_1350);
    }

    public int method_10263() {
        return x;
    }

    public int method_10264() {
        return y;
    }

    public int method_10260() {
        return z;
    }

    public class_2338 method_10074() {
        return method_10087(1);
    }

    public class_2338 method_10087(int n) {
        return new class_2338(x, y - n, z);
    }

    public class_2338 up() {
        return new class_2338(x, y + 1, z);
    }
}
