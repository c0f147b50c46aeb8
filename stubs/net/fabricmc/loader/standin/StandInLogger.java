// Stand-in for Fabric Loader: the logger Mixin gets from the stand-in loader's service
// (Fabric routes it to its own log; here WARN and above go to stderr, the rest is dropped).
package net.fabricmc.loader.standin;

import org.spongepowered.asm.logging.Level;
import org.spongepowered.asm.logging.LoggerAdapterAbstract;

final class StandInLogger extends LoggerAdapterAbstract {
    StandInLogger(String name) {
        super(name);
    }

    @Override
    public String getType() {
        return "Stand-in logger (stderr, WARN and above)";
    }

    private static boolean shown(Level level) {
        return level.ordinal() <= Level.WARN.ordinal(); // FATAL, ERROR, WARN
    }

    @Override
    public void catching(Level level, Throwable t) {
        if (shown(level)) {
            log(level, "Catching " + t, t);
        }
    }

    @Override
    public void log(Level level, String message, Object... params) {
        if (!shown(level)) {
            return;
        }
        // log4j-style "{}" placeholders; a trailing unused Throwable is printed as a stack trace
        StringBuilder out = new StringBuilder();
        int used = 0;
        int from = 0;
        for (int at; (at = message.indexOf("{}", from)) >= 0; from = at + 2) {
            out.append(message, from, at);
            out.append(params != null && used < params.length ? String.valueOf(params[used++]) : "{}");
        }
        out.append(message.substring(from));
        Throwable thrown = params != null && params.length > used && params[params.length - 1] instanceof Throwable t ? t : null;
        log(level, out.toString(), thrown);
    }

    @Override
    public void log(Level level, String message, Throwable t) {
        if (!shown(level)) {
            return;
        }
        System.err.println("[" + getId() + "/" + level + "] " + message);
        if (t != null) {
            t.printStackTrace();
        }
    }

    @Override
    public <T extends Throwable> T throwing(T t) {
        log(Level.WARN, "Throwing " + t, t);
        return t;
    }
}
