// Stand-in for Minecraft's NbtIo: the binary NBT form (a type byte, an empty root name, then
// the payload; compounds end with a 0 byte).
package net.minecraft;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class class_2507 {
    private class_2507() {
    }

    public static void method_10631(class_2520 tag, DataOutput out) throws IOException {
        out.writeByte(tag.type());
        out.writeUTF("");
        write(tag, out);
    }

    public static class_2520 method_10626(DataInput in, class_2505 tracker) throws IOException {
        byte type = in.readByte();
        tracker.add(1);
        String name = in.readUTF();
        tracker.add(2 + name.length());
        return read(type, in, tracker);
    }

    private static void write(class_2520 tag, DataOutput out) throws IOException {
        if (tag instanceof class_2487 c) {
            for (Map.Entry<String, class_2520> e : c.entries.entrySet()) {
                out.writeByte(e.getValue().type());
                out.writeUTF(e.getKey());
                write(e.getValue(), out);
            }
            out.writeByte(0);
        } else if (tag instanceof class_2520.ListTag l) {
            out.writeByte(l.values.isEmpty() ? 0 : l.values.get(0).type());
            out.writeInt(l.values.size());
            for (class_2520 v : l.values) write(v, out);
        } else if (tag instanceof class_2520.Int i) {
            out.writeInt(i.value);
        } else {
            out.writeUTF(((class_2520.Str) tag).value);
        }
    }

    private static class_2520 read(byte type, DataInput in, class_2505 tracker) throws IOException {
        switch (type) {
            case 10 -> {
                class_2487 c = new class_2487();
                for (byte t = in.readByte(); t != 0; t = in.readByte()) {
                    String key = in.readUTF();
                    tracker.add(3 + key.length());
                    c.entries.put(key, read(t, in, tracker));
                }
                return c;
            }
            case 9 -> {
                byte t = in.readByte();
                int n = in.readInt();
                tracker.add(5L + 4L * n);
                List<class_2520> values = new ArrayList<>();
                for (int i = 0; i < n; i++) values.add(read(t, in, tracker));
                return new class_2520.ListTag(values);
            }
            case 3 -> {
                tracker.add(4);
                return new class_2520.Int(in.readInt());
            }
            case 8 -> {
                String s = in.readUTF();
                tracker.add(2 + s.length());
                return new class_2520.Str(s);
            }
            // Only compound, list, int and string tags are read here; Minecraft's NbtIo also reads
            // byte, short, long, float, double and array tags, which this stub rejects.
            default -> throw new IOException("Unknown NBT tag type " + type);
        }
    }
}
