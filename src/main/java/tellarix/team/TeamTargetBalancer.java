/*
 * Recomputes targets for one team's bots in a single pass. It collects the lower-cased member
 * names, lists the living online players who are not on the team, and then assigns a target to
 * each online tracked bot in the team's order. Attacker counts build up as bots are assigned, so
 * later bots prefer targets that earlier bots left uncovered.
 */
package tellarix.team;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import tellarix.bot.BotManager;
import tellarix.fakeplayer.bot.BotPlayer;

/**
 * Gives each online bot of a team a target among the online players and bots outside it,
 * spread evenly: the one with the fewest attackers from this team first, then the nearest.
 */
public final class TeamTargetBalancer {
    private TeamTargetBalancer() {
    }

    public static void rebalance(MinecraftServer server, String teamName) {
        TeamManager.BotTeam team = TeamManager.get(teamName);
        if (team == null) return;
        Set<String> members = new HashSet<>();
        // Names are compared lower-cased because the team lists keep names as they were typed.
        team.getBotNames().forEach(n -> members.add(n.toLowerCase(Locale.ROOT)));
        team.getPlayerNames().forEach(n -> members.add(n.toLowerCase(Locale.ROOT)));
        List<class_3222> outside = new ArrayList<>();
        for (class_3222 p : server.method_3760().method_14571()) {
            // Bots on other teams count as outside, so teams can target each other's bots.
            if (p.method_5805() && !members.contains(p.method_5820().toLowerCase(Locale.ROOT))) outside.add(p);
        }
        Map<class_3222, Integer> attackers = new HashMap<>();
        for (String botName : team.getBotNames()) {
            // Names that are not tracked and online are skipped, and those bots keep whatever
            // target they had.
            if (!(BotManager.resolveTrackedBotPlayer(server, botName) instanceof BotPlayer bot)) continue;
            class_3222 best = outside.stream()
                    .min(Comparator.comparingInt((class_3222 p) -> attackers.getOrDefault(p, 0))
                            .thenComparingDouble(bot::method_5739))
                    .orElse(null);
            // With nobody outside, best is null and the bot's target is cleared. Example: bots A,
            // B and C, with outside players X and Y. A gets its nearer one, say X. B gets Y, since
            // 0 attackers beats 1. C gets whichever of X and Y is nearer to it, since both then
            // have 1.
            bot.setTarget(best);
            if (best != null) attackers.merge(best, 1, Integer::sum);
        }
    }

    public static void rebalanceAll(MinecraftServer server) {
        // Teams are rebalanced one by one, and each team's counts start fresh.
        for (TeamManager.BotTeam team : TeamManager.all()) rebalance(server, team.getName());
    }
}
