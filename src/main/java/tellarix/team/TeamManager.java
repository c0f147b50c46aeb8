package tellarix.team;

import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.MinecraftServer;

import tellarix.bot.BotManager;

/** Teams of bots and players, kept in memory. */
public final class TeamManager {
    private static final Map<String, BotTeam> TEAMS = new ConcurrentHashMap<>();

    private TeamManager() {
    }

    public static final class BotTeam {
        private final String name;
        private final Set<String> botNames = new LinkedHashSet<>();
        private final Set<String> playerNames = new LinkedHashSet<>();

        BotTeam(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public Set<String> getBotNames() {
            return botNames;
        }

        public Set<String> getPlayerNames() {
            return playerNames;
        }
    }

    /** The team of that name (any case), or null. */
    public static BotTeam get(String name) {
        return TEAMS.get(name.toLowerCase(Locale.ROOT));
    }

    public static java.util.Collection<BotTeam> all() {
        return TEAMS.values();
    }

    /** A new team, or null when one of that name exists. */
    public static BotTeam create(String name) {
        BotTeam team = new BotTeam(name);
        return TEAMS.putIfAbsent(name.toLowerCase(Locale.ROOT), team) == null ? team : null;
    }

    /** Adds a member: a tracked bot joins the bot list, anyone else the player list. False when there is no such team. */
    public static boolean addMember(MinecraftServer server, String teamName, String member) {
        BotTeam team = get(teamName);
        if (team == null) return false;
        if (BotManager.resolveTrackedBotPlayer(server, member) != null) team.botNames.add(member);
        else team.playerNames.add(member);
        return true;
    }
}
