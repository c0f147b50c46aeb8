package tellarix.command;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Rewrites legacy command forms into their current form. */
public final class LegacyCommands {
    private static final Pattern KIT_ENDER = Pattern.compile(
            "^(/?tellarix\\s+kitsettings\\s+\\S+)\\s+enderchest\\s+(save|remove)\\s*$");

    private LegacyCommands() {
    }

    /** The current form of a legacy command, or null when nothing needs rewriting. */
    public static String rewrite(String command) {
        Matcher m = KIT_ENDER.matcher(command);
        if (!m.matches()) return null;
        return m.group(1) + (m.group(2).equals("save") ? " addenderchest" : " removeenderchest");
    }
}
