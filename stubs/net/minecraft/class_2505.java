// Stand-in for Minecraft's NbtSizeTracker: refuses a read past its byte limit.
package net.minecraft;

public class class_2505 {
    private final long max;
    private long read;

    private class_2505(long max) {
        this.max = max;
    }

    public static class_2505 method_53899(long maxBytes) {
        return new class_2505(maxBytes);
    }

    void add(long bytes) {
        read += bytes;
        if (read > max) throw new RuntimeException("Tried to read NBT tag that was too big; tried to allocate: " + read + " bytes where max allowed: " + max);
    }
}
