/*
 * Builds the /tellarix Brigadier tree and turns parsed arguments into calls on the kit, bot, team,
 * setting and stats code, reporting results to the command source. The small handlers here write
 * the feedback for commands whose callees return a value or null. Most kit commands go straight to
 * KitCli, whose int result becomes the command result. Results follow Brigadier: 0 when nothing
 * was done or the command failed, positive on success, and stats returns the number of counters
 * shown.
 */
package tellarix.command;

import static com.mojang.brigadier.arguments.StringArgumentType.getString;
import static com.mojang.brigadier.arguments.StringArgumentType.greedyString;
import static com.mojang.brigadier.arguments.StringArgumentType.word;

import java.util.Map;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

import net.minecraft.class_2168;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import tellarix.BotSettings;
import tellarix.bot.BotManager;
import tellarix.i18n.VexText;
import tellarix.kit.KitCli;
import tellarix.kit.KitManager;
import tellarix.stats.Stats;
import tellarix.team.TeamManager;
import tellarix.team.TeamTargetBalancer;

/** The /tellarix command tree; each line hands on to one handler. */
public final class TellaRixCommand {
    private TellaRixCommand() {
    }

    /**
     * These helpers fix the source type to class_2168 so the chained builders type-check without
     * spelling it out at every node.
     */
    private static LiteralArgumentBuilder<class_2168> literal(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    private static <T> RequiredArgumentBuilder<class_2168, T> argument(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    private static class_2168 src(CommandContext<class_2168> c) {
        return c.getSource();
    }

    /**
     * Handlers fetch the server from the source on each call instead of keeping a reference.
     */
    private static MinecraftServer server(CommandContext<class_2168> c) {
        return c.getSource().method_9211();
    }

    public static void register(CommandDispatcher<class_2168> dispatcher) {
        // word() arguments take one token without spaces, while greedyString() takes the rest of
        // the input, so the id and kits arguments must end their branch. A node with executes runs
        // on its own, and the nested literals such as withender or noender add optional trailing
        // forms.
        dispatcher.register(literal("tellarix")
                .then(literal("createkit").then(argument("name", word())
                        .executes(c -> createKit(c, false))
                        .then(literal("withender").executes(c -> createKit(c, true)))))
                .then(literal("deletekit")
                        .then(literal("list").executes(c -> KitCli.listKits(src(c), server(c))))
                        .then(argument("kit", word()).executes(c -> KitCli.deleteKit(src(c), server(c), getString(c, "kit")))))
                .then(literal("givekit")
                        .then(literal("list").executes(c -> KitCli.listKits(src(c), server(c))))
                        .then(argument("kit", word()).then(argument("player", word()).executes(c ->
                                KitCli.giveToPlayer(src(c), server(c), getString(c, "kit"), getString(c, "player"))))))
                .then(literal("givekitall").then(argument("kit", word()).executes(c ->
                        KitCli.giveToAll(src(c), server(c), getString(c, "kit")))))
                .then(literal("giveteamkit").then(argument("team", word()).then(argument("kit", word()).executes(c ->
                        KitCli.giveToTeam(src(c), server(c), getString(c, "team"), getString(c, "kit"))))))
                .then(literal("giverandomkit").then(argument("team", word()).then(argument("kits", greedyString()).executes(c ->
                        KitCli.giveRandomToTeam(src(c), server(c), getString(c, "team"), getString(c, "kits"))))))
                .then(literal("kitid").then(argument("kit", word()).executes(c ->
                        KitCli.getKitId(src(c), server(c), getString(c, "kit")))))
                .then(literal("importkitid").then(argument("id", greedyString()).executes(TellaRixCommand::importKitId)))
                .then(literal("givekitid").then(argument("id", greedyString()).executes(c ->
                        KitCli.giveKitId(src(c), server(c), getString(c, "id")))))
                .then(literal("givekitidall").then(argument("id", greedyString()).executes(c ->
                        KitCli.giveAllKitId(src(c), server(c), getString(c, "id")))))
                .then(literal("giveteamkitid").then(argument("team", word()).then(argument("id", greedyString()).executes(c ->
                        KitCli.giveTeamKitId(src(c), server(c), getString(c, "team"), getString(c, "id"))))))
                .then(literal("updatekit").then(argument("kit", word())
                        .executes(c -> KitCli.updateKit(src(c), server(c), getString(c, "kit")))
                        .then(literal("withender").executes(c -> KitCli.updateKit(src(c), server(c), getString(c, "kit"), true)))
                        .then(literal("noender").executes(c -> KitCli.updateKit(src(c), server(c), getString(c, "kit"), false)))))
                .then(literal("kitsettings").then(argument("kit", word())
                        .executes(c -> KitCli.kitEnderChest(src(c), server(c), getString(c, "kit"), "status"))
                        .then(literal("addenderchest").executes(c -> KitCli.kitEnderChest(src(c), server(c), getString(c, "kit"), "save")))
                        .then(literal("removeenderchest").executes(c -> KitCli.kitEnderChest(src(c), server(c), getString(c, "kit"), "remove")))))
                .then(literal("blockednotice").executes(c -> {
                    // blockednotice only prints the notice and reports failure with 0; it changes
                    // nothing.
                    src(c).method_9213(VexText.literal("[TellaRix] You are blocked from using TellaRix commands."));
                    return 0;
                }))
                .then(literal("spawn").then(argument("name", word()).executes(TellaRixCommand::spawn)))
                .then(literal("team")
                        .then(literal("create").then(argument("team", word()).executes(TellaRixCommand::createTeam)))
                        .then(literal("add").then(argument("team", word()).then(argument("name", word()).executes(TellaRixCommand::addToTeam)))))
                .then(literal("setting").then(argument("name", word()).then(argument("value", word())
                        .executes(c -> setting(c, null))
                        .then(argument("bot", word()).executes(c -> setting(c, getString(c, "bot")))))))
                .then(literal("stats").executes(TellaRixCommand::stats)));
    }

    private static int createKit(CommandContext<class_2168> c, boolean withEnder) {
        // Only a source whose entity is a class_3222 has an inventory to save, so any other source
        // is refused with 0.
        if (!(src(c).method_9228() instanceof class_3222 player)) {
            src(c).method_9213(VexText.literal("[TellaRix] Must be run as a player."));
            return 0;
        }
        String name = getString(c, "name");
        KitManager.save(server(c), player, name, withEnder);
        // The item count is taken from KitManager by kit name after the save, so the message
        // reflects what was saved under that name.
        int items = KitManager.countItems(server(c), name);
        src(c).method_9226(() -> VexText.literal("[TellaRix] Created kit \u00a7e" + name
                + "\u00a7r from your inventory (\u00a7f" + items + "\u00a7r item(s))"
                + (withEnder ? ", with your ender chest." : ".")), false);
        return 1;
    }

    private static int importKitId(CommandContext<class_2168> c) {
        // KitCli returns the name the kit was saved under, which is shown below. On null this
        // handler adds no message of its own and returns 0.
        String saved = KitCli.importKitId(src(c), server(c), getString(c, "id"));
        if (saved == null) return 0;
        src(c).method_9226(() -> VexText.literal("[TellaRix] Imported kit as \u00a7e" + saved + "\u00a7r."), false);
        return 1;
    }

    private static int spawn(CommandContext<class_2168> c) {
        String name = getString(c, "name");
        // For a source without a player entity, at is null and BotManager.spawn skips placing the
        // bot at the sender's position.
        class_3222 at = src(c).method_9228() instanceof class_3222 p ? p : null;
        // BotManager.spawn returns null only when an online player already has that name, with
        // case ignored, so that is the one failure reported.
        if (BotManager.spawn(server(c), name, at) == null) {
            src(c).method_9213(VexText.literal("[TellaRix] A player named '\u00a7e" + name + "\u00a7r' is already online."));
            return 0;
        }
        src(c).method_9226(() -> VexText.literal("[TellaRix] Spawned bot \u00a7e" + name + "\u00a7r."), false);
        return 1;
    }

    private static int createTeam(CommandContext<class_2168> c) {
        String team = getString(c, "team");
        // create returns null when a team of that name exists in any case, so creating Red after
        // red fails.
        if (TeamManager.create(team) == null) {
            src(c).method_9213(VexText.literal("[TellaRix] Team '\u00a7e" + team + "\u00a7r' already exists."));
            return 0;
        }
        src(c).method_9226(() -> VexText.literal("[TellaRix] Created team \u00a7e" + team + "\u00a7r."), false);
        return 1;
    }

    private static int addToTeam(CommandContext<class_2168> c) {
        String team = getString(c, "team");
        String name = getString(c, "name");
        // addMember fails only when the team doesn't exist. The member name is not checked, and
        // anyone who is not a tracked online bot goes on the player list.
        if (!TeamManager.addMember(server(c), team, name)) {
            src(c).method_9213(VexText.literal("[TellaRix] No team named '\u00a7e" + team + "\u00a7r'."));
            return 0;
        }
        // The team's targets are recomputed after every add. A new bot gets a target at once,
        // existing bots may switch to spread out, and a newly added player stops being a target
        // for this team.
        TeamTargetBalancer.rebalance(server(c), team);
        src(c).method_9226(() -> VexText.literal("[TellaRix] Added \u00a7f" + name + "\u00a7r to team \u00a7e" + team + "\u00a7r."), false);
        return 1;
    }

    private static int setting(CommandContext<class_2168> c, String bot) {
        String name = getString(c, "name");
        String value = getString(c, "value");
        // BotSettings.set returns null on success or else a message to show. A non-null bot makes
        // the change an override for that bot only.
        String error = BotSettings.set(name, value, bot);
        if (error != null) {
            src(c).method_9213(VexText.literal("[TellaRix] " + error));
            return 0;
        }
        // The echo shows the value as typed, not as parsed, so "TRUE" is echoed as TRUE.
        src(c).method_9226(() -> VexText.literal("[TellaRix] Set \u00a7e" + name + "\u00a7r to \u00a7e" + value + "\u00a7r"
                + (bot != null ? " for \u00a7f" + bot + "\u00a7r." : ".")), false);
        return 1;
    }

    private static int stats(CommandContext<class_2168> c) {
        // snapshot is a sorted copy taken under the Stats lock, so the loop below lists counters
        // alphabetically and is unaffected by increments made while it runs.
        Map<String, Long> counters = Stats.snapshot();
        if (counters.isEmpty()) {
            src(c).method_9226(() -> VexText.literal("[TellaRix] No stats recorded yet."), false);
            return 0;
        }
        src(c).method_9226(() -> VexText.literal("[TellaRix] Stats:"), false);
        counters.forEach((key, n) -> src(c).method_9226(() -> VexText.literal("  \u00a7e" + key + "\u00a7r: \u00a7f" + n), false));
        // The command result is the number of counters listed.
        return counters.size();
    }
}
