/*
 * Gives one bot typed read access to its settings. Each accessor asks BotSettings.value for the
 * bot's override or the global value and casts the result to the field's boxed type. Nothing is
 * cached, so a change made with the setting command is seen on the next call.
 */
package tellarix;

import java.util.concurrent.ThreadLocalRandom;

/** One bot's settings: the global values with the bot's overrides applied. */
public final class EffectiveSettings {
    private final String botName;

    public EffectiveSettings(String botName) {
        this.botName = botName;
    }

    public static EffectiveSettings of(String botName) {
        return new EffectiveSettings(botName);
    }

    private Object get(String name) {
        return BotSettings.value(botName, name);
    }

    public double attackRange() {
        return (Double) get("attackRange");
    }

    public boolean useCobwebs() {
        return (Boolean) get("useCobwebs");
    }

    public boolean hitWeb() {
        return (Boolean) get("hitWeb");
    }

    public boolean panicWeb() {
        return (Boolean) get("panicWeb");
    }

    public boolean waterBucketClutch() {
        return (Boolean) get("waterBucketClutch");
    }

    public boolean practiceDummy() {
        return (Boolean) get("practiceDummy");
    }

    public BotSettings.PlayStyle playStyle() {
        return (BotSettings.PlayStyle) get("playStyle");
    }

    public BotSettings.Difficulty difficulty() {
        return (BotSettings.Difficulty) get("difficulty");
    }

    /** A random roll for a clutch: EASY succeeds half the time, NORMAL four times in five, HARD always. */
    public boolean rollClutch() {
        // On NORMAL the chance is 0.8, and nextDouble, drawn from [0, 1), falls below it on about
        // 80% of rolls. HARD's 1.0 passes every roll, because nextDouble stays under 1.
        double chance = switch (difficulty()) {
            case EASY -> 0.5;
            case NORMAL -> 0.8;
            case HARD -> 1.0;
        };
        return ThreadLocalRandom.current().nextDouble() < chance;
    }
}
