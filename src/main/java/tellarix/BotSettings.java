/*
 * Holds the bot settings as public static fields and lets the command layer change them by name
 * through reflection, either globally or as an override for one bot. set finds the field with case
 * ignored, parses the text according to the field's type, then either writes the field or records
 * an override. value returns a bot's override if it has one, else the field's current value.
 */
package tellarix;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The global bot settings, and per-bot overrides of them. */
public final class BotSettings {
    public enum PlayStyle { AGGRESSIVE, BALANCED, DEFENSIVE, SAFE }

    public enum Difficulty { EASY, NORMAL, HARD }

    /**
     * Every public static field here can be set by name through set. Its type must be boolean,
     * double or one of these enums, the only types parse handles.
     */
    public static boolean botAdvancements = false;
    public static boolean stats = true;
    public static boolean creativeNoClip = false;
    public static boolean useCobwebs = true;
    public static boolean hitWeb = false;
    public static boolean panicWeb = true;
    public static boolean waterBucketClutch = true;
    public static boolean practiceDummy = false;
    public static double attackRange = 3.0;
    public static PlayStyle playStyle = PlayStyle.BALANCED;
    public static Difficulty difficulty = Difficulty.NORMAL;

    /** Lower-cased bot name to setting name to value. */
    private static final Map<String, Map<String, Object>> OVERRIDES = new ConcurrentHashMap<>();

    private BotSettings() {
    }

    /**
     * Sets a setting globally, or for one bot when {@code bot} is given. Returns null on
     * success, else what was wrong.
     */
    public static String set(String name, String value, String bot) {
        Field field = field(name);
        if (field == null) return "Unknown setting '" + name + "'.";
        Object parsed = parse(field.getType(), value);
        if (parsed == null) return "Invalid value '" + value + "' for " + field.getName() + ".";
        if (bot != null) {
            // Overrides are keyed by the lower-cased bot name and the field's declared name. For
            // example, set("AttackRange", "4.5", "Steve") stores 4.5 under steve/attackRange and
            // leaves the global 3.0 untouched.
            OVERRIDES.computeIfAbsent(bot.toLowerCase(Locale.ROOT), k -> new ConcurrentHashMap<>()).put(field.getName(), parsed);
            return null;
        }
        try {
            // Reflection unboxes the parsed Boolean or Double into the primitive field.
            field.set(null, parsed);
        } catch (IllegalAccessException e) {
            return "Cannot set " + field.getName() + ".";
        }
        return null;
    }

    /** The bot's value of a setting: its override, else the global value. */
    static Object value(String bot, String name) {
        // Only callers that go through value see overrides; code that reads a field directly gets
        // the global value.
        Map<String, Object> own = bot == null ? null : OVERRIDES.get(bot.toLowerCase(Locale.ROOT));
        if (own != null && own.containsKey(name)) return own.get(name);
        try {
            // getField matches the exact, case-sensitive name, unlike the lookup in set, and an
            // unknown name ends in IllegalArgumentException.
            return BotSettings.class.getField(name).get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(name, e);
        }
    }

    private static Field field(String name) {
        for (Field f : BotSettings.class.getFields()) {
            // getFields returns public fields only, so the private override map can never be
            // matched as a setting.
            if (Modifier.isStatic(f.getModifiers()) && f.getName().equalsIgnoreCase(name)) return f;
        }
        return null;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object parse(Class<?> type, String value) {
        try {
            if (type == boolean.class) {
                return value.equalsIgnoreCase("true") ? Boolean.TRUE : value.equalsIgnoreCase("false") ? Boolean.FALSE : null;
            }
            // A non-numeric double throws NumberFormatException, which is an
            // IllegalArgumentException, so the catch turns it into null just like an unknown enum
            // constant.
            if (type == double.class) return Double.parseDouble(value);
            return Enum.valueOf((Class<Enum>) type, value.toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
