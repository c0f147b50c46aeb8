/*
 * Turns kit commands into calls on KitManager, KitShareCodec, TeamManager and BotManager, and
 * reports every outcome as chat lines on the command source. Most command methods validate in a
 * fixed order (kit exists, team exists, recipient online), print an error and return 0 at the
 * first failure, and otherwise return a success count: 1 for single operations, the number of
 * recipients for group gives. Recipients are looked up by name, with tracked bots tried before
 * real players. The all-online, team and random-team gives rebalance team targets once anyone
 * received a kit. The id commands decode a shared id, save it with importShared, then pass the
 * saved name to the ordinary give methods.
 */
package tellarix.kit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_2168;
import net.minecraft.class_2558;
import net.minecraft.class_2561;
import net.minecraft.class_2568;
import net.minecraft.class_2583;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import tellarix.bot.BotManager;
import tellarix.gui.PlayerMenuHelper;
import tellarix.i18n.VexText;
import tellarix.team.TeamManager;
import tellarix.team.TeamTargetBalancer;

/**
 * Kit operations driven by commands: delete, list, single-target give,
 * all-at-once give, team give, the random splits, and the id
 * export/import/give family. Every method reports through the command source.
 */
public final class KitCli {

    /**
     * Only static members, so the constructor is private and never called.
     */
    private KitCli() {
    }

    /** Named tracked bot first, then a real player. */
    public static class_3222 resolveRecipient(MinecraftServer server, String name) {
        // Because the bot lookup runs first, a tracked bot that shares a name with a real player
        // is the one chosen; null from both lookups means nobody by that name is online.
        class_3222 bot = BotManager.resolveTrackedBotPlayer(server, name);
        if (bot != null) {
            return bot;
        }
        return BotManager.resolveNonBotPlayerByName(server, name);
    }

    // ── single operations ───────────────────────────────────────────────────

    public static int deleteKit(class_2168 source, MinecraftServer server, String kitName) {
        // Checking existence before deleting lets the command tell a missing kit apart from a
        // delete that returned false.
        if (!KitManager.exists(server, kitName)) {
            source.method_9213(VexText.literal(
                    "[TellaRix] Kit '\u00a7e" + kitName + "\u00a7r' not found. Run \u00a7e/tellarix deletekit list\u00a7r."));
            return 0;
        }
        if (!KitManager.delete(server, kitName)) {
            source.method_9213(VexText.literal(
                    "[TellaRix] Could not delete kit '\u00a7e" + kitName + "\u00a7r'."));
            return 0;
        }
        source.method_9226(() -> VexText.literal(
                "[TellaRix] Deleted kit \u00a7e" + kitName + "\u00a7r."), false);
        return 1;
    }

    public static int listKits(class_2168 source, MinecraftServer server) {
        // The return value is the number of kits, so an empty store returns 0 and is reported as
        // an error rather than as an empty list.
        List<String> kits = KitManager.list(server);
        if (kits.isEmpty()) {
            source.method_9213(VexText.literal("[TellaRix] No kits saved yet. Use \u00a7e/tellarix createkit <name>\u00a7r first."));
            return 0;
        }
        source.method_9226(() -> VexText.literal("[TellaRix] Saved kits:"), false);
        for (String kit : kits) {
            // Declared inside the loop, so each feedback lambda captures its own kit's count.
            int items = KitManager.countItems(server, kit);
            source.method_9226(() -> VexText.literal(
                    "  \u00a7e" + kit + " \u00a78(" + items + " item(s))"), false);
        }
        source.method_9226(() -> VexText.literal(
                "\u00a78Use \u00a7e/tellarix givekit <kit> <player>\u00a78 to give a kit."), false);
        return kits.size();
    }

    public static int giveToPlayer(class_2168 source, MinecraftServer server,
                                   String kitName, String targetName) {
        if (!KitManager.exists(server, kitName)) {
            source.method_9213(VexText.literal(
                    "[TellaRix] Kit '\u00a7e" + kitName + "\u00a7r' not found. Run \u00a7e/tellarix givekit list\u00a7r."));
            return 0;
        }
        // Goes through resolveRecipient, so the bot-first rule applies to this command too.
        class_3222 target = resolveRecipient(server, targetName);
        if (target == null) {
            source.method_9213(VexText.literal(
                    "[TellaRix] No online player or bot named '\u00a7e" + targetName + "\u00a7r'."));
            return 0;
        }
        if (!KitManager.give(server, target, kitName)) {
            source.method_9213(VexText.literal("[TellaRix] Could not give kit '\u00a7e" + kitName + "\u00a7r'."));
            return 0;
        }
        // Read only after a successful give and held in a local so the lambda captures a plain
        // string.
        String who = target.method_5477().getString();
        source.method_9226(() -> VexText.literal(
                "[TellaRix] Gave kit \u00a7e" + kitName + "\u00a7r to \u00a7f" + who + "\u00a7r."), false);
        target.method_64398(VexText.literal(target, "\u00a76[TellaRix] \u00a7fYou have been given kit \u00a7e"
                + kitName + "\u00a7f."));
        return 1;
    }

    /** Gives {@code kitName} to every online, living, non-spectator player —
     *  real players and bots alike. */
    public static int giveToAll(class_2168 source, MinecraftServer server, String kitName) {
        if (!KitManager.exists(server, kitName)) {
            source.method_9213(VexText.literal(
                    "[TellaRix] Kit '\u00a7e" + kitName + "\u00a7r' not found. Run \u00a7e/tellarix givekit list\u00a7r."));
            return 0;
        }
        // Each success increments exactly one of bots or humans, so given always equals their sum.
        int given = 0;
        int bots = 0;
        int humans = 0;
        // Conditions short-circuit left to right: dead players and spectators are skipped before
        // their UUID is recorded, and a UUID already in seen blocks a second give to the same
        // player. A UUID is recorded even when its give then fails, so that player is not retried.
        Set<UUID> seen = new HashSet<>();
        for (class_3222 p : server.method_3760().method_14571()) {
            if (p.method_5805() && !p.method_7325() && seen.add(p.method_5667())
                    && KitManager.give(server, p, kitName)) {
                given++;
                // The human/bot split only feeds the summary line; both kinds receive the same
                // kit.
                if (PlayerMenuHelper.isRealPlayer(p)) {
                    humans++;
                } else {
                    bots++;
                }
            }
        }
        // An empty server and a run where every give failed end up here alike, with no rebalance.
        if (given == 0) {
            source.method_9213(VexText.literal(
                    "[TellaRix] No one online to receive kit \u00a7e" + kitName + "\u00a7r."));
            return 0;
        }
        // Runs once after the whole loop rather than per player, and only when at least one give
        // succeeded.
        TeamTargetBalancer.rebalanceAll(server);
        // The counters are changed in the loop, so they are copied into effectively final locals
        // for the lambda.
        int finalGiven = given;
        int finalBots = bots;
        int finalHumans = humans;
        source.method_9226(() -> VexText.literal(
                "[TellaRix] Gave kit \u00a7e" + kitName + "\u00a7r to \u00a7e" + finalGiven
                        + "\u00a7r online (\u00a7f" + finalHumans + " \u00a77player(s), \u00a7f"
                        + finalBots + " \u00a77bot(s))."), false);
        return given;
    }

    public static int giveToTeam(class_2168 source, MinecraftServer server,
                                 String teamName, String kitName) {
        if (!KitManager.exists(server, kitName)) {
            source.method_9213(VexText.literal(
                    "[TellaRix] Kit '\u00a7e" + kitName + "\u00a7r' not found. Run \u00a7e/tellarix givekit list\u00a7r."));
            return 0;
        }
        TeamManager.BotTeam team = TeamManager.get(teamName);
        if (team == null) {
            source.method_9213(VexText.literal("[TellaRix] No team named '\u00a7e" + teamName + "\u00a7r'."));
            return 0;
        }
        // given counts successes from both loops, while skipped counts only player names that did
        // not resolve; offline bots are counted nowhere. Example: two bots with one online and
        // three players with one offline, all gives succeeding, gives given 3 and skipped 1.
        int given = 0;
        int skipped = 0;
        // Bots: give each online tracked bot.
        for (String botName : team.getBotNames()) {
            class_3222 bot = BotManager.resolveTrackedBotPlayer(server, botName);
            if (bot != null && KitManager.give(server, bot, kitName)) {
                given++;
            }
        }
        // Players: online real players only; the rest are counted as skipped.
        for (String pname : team.getPlayerNames()) {
            class_3222 pl = BotManager.resolveNonBotPlayerByName(server, pname);
            if (pl != null) {
                // As with bots, a failed give is not counted.
                if (KitManager.give(server, pl, kitName)) {
                    given++;
                }
            } else {
                skipped++;
            }
        }
        if (given == 0) {
            source.method_9213(VexText.literal("[TellaRix] No online members in team \u00a7e" + teamName
                    + "\u00a7r to receive kit \u00a7e" + kitName + "\u00a7r."));
            return 0;
        }
        // Rebalances using the team name as typed by the sender, and only after at least one
        // member received the kit.
        TeamTargetBalancer.rebalance(server, teamName);
        int finalGiven = given;
        int finalSkipped = skipped;
        source.method_9226(() -> VexText.literal("[TellaRix] Gave kit \u00a7e" + kitName + "\u00a7r to \u00a7e"
                + finalGiven + "\u00a7r online member(s) of team \u00a7e" + teamName + "\u00a7r"
                + (finalSkipped > 0 ? " \u00a78(" + finalSkipped + " offline/not found)" : "") + "."), false);
        return given;
    }

    // ── random splits ──────────────────────────────────────────────────────

    /** Splits and validates a kit list; null (with the error printed) if the
     *  string names no kit or any missing kit. Duplicate names are kept once. */
    public static List<String> parseKitList(class_2168 source, MinecraftServer server, String raw) {
        List<String> kits = new ArrayList<>();
        // Splits on runs of whitespace and commas. Example: "a, b,,a" yields "a", "b", "a"; the
        // repeat is dropped, so kits becomes [a, b] in first-seen order. A leading separator
        // produces an empty first token, which the isEmpty check skips.
        for (String k : raw.split("[\\s,]+")) {
            if (k.isEmpty() || kits.contains(k)) {
                continue;
            }
            // Validation stops at the first missing kit, so later bad names in the same string go
            // unreported.
            if (!KitManager.exists(server, k)) {
                source.method_9213(VexText.literal("[TellaRix] Kit '\u00a7e" + k
                        + "\u00a7r' not found. Run \u00a7e/tellarix givekit list\u00a7r."));
                return null;
            }
            kits.add(k);
        }
        // Reached when raw is blank or made only of separators.
        if (kits.isEmpty()) {
            source.method_9213(VexText.literal("[TellaRix] Name at least one kit."));
            return null;
        }
        return kits;
    }

    /**
     * Shuffled-deck split: every recipient gets a kit from {@code kits}, and
     * each pass through the deck hands out every kit once, so the counts stay
     * as even as possible.
     */
    public static int giveRandom(class_2168 source, MinecraftServer server,
                                 List<class_3222> recipients, List<String> kits, String where) {
        // The deck starts empty, so the first recipient triggers the first fill and shuffle.
        List<String> deck = new ArrayList<>();
        // Pre-seeded with zeros in kits order; the LinkedHashMap keeps that order for the summary
        // line.
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (String k : kits) {
            counts.put(k, 0);
        }
        int given = 0;
        for (class_3222 p : recipients) {
            // The deck is refilled only once empty, so each run of kits.size() draws deals every
            // kit once. Example: kits [A, B, C] and seven recipients give two full passes plus one
            // card from a fresh shuffle, ending at 3, 2, 2 in some order.
            if (deck.isEmpty()) {
                deck.addAll(kits);
                Collections.shuffle(deck);
            }
            // Removing from the end of a shuffled ArrayList picks a random remaining kit without
            // shifting the other elements.
            String kit = deck.remove(deck.size() - 1);
            // A failed give has still used up its card, so that kit's count falls behind and the
            // split can end up less even.
            if (!KitManager.give(server, p, kit)) {
                continue;
            }
            counts.merge(kit, 1, Integer::sum);
            given++;
            p.method_64398(VexText.literal(p, "\u00a76[TellaRix] \u00a7fYou have been given kit \u00a7e"
                    + kit + "\u00a7f."));
        }
        if (given == 0) {
            source.method_9213(VexText.literal("[TellaRix] No one " + where + " to receive a kit."));
            return 0;
        }
        StringBuilder split = new StringBuilder();
        counts.forEach((kit, count) -> {
            // Kits nobody received are left out, and the grey comma is only prepended once
            // something is already in the builder, giving e.g. "A 2, B 1".
            if (count > 0) {
                split.append(split.length() == 0 ? "" : "\u00a77, ")
                        .append("\u00a7e").append(kit).append(" \u00a7f").append(count);
            }
        });
        int finalGiven = given;
        source.method_9226(() -> VexText.literal("[TellaRix] Gave random kits to \u00a7e" + finalGiven
                + "\u00a7r " + where + ": " + split + "\u00a7r."), false);
        return given;
    }

    public static int giveRandomToTeam(class_2168 source, MinecraftServer server,
                                       String teamName, String rawKits) {
        List<String> kits = parseKitList(source, server, rawKits);
        if (kits == null) {
            return 0;
        }
        TeamManager.BotTeam team = TeamManager.get(teamName);
        if (team == null) {
            source.method_9213(VexText.literal("[TellaRix] No team named '\u00a7e" + teamName + "\u00a7r'."));
            return 0;
        }
        // Bots are added before players, so bots draw from the deck first; unlike giveToAll there
        // is no duplicate check here.
        List<class_3222> members = new ArrayList<>();
        for (String botName : team.getBotNames()) {
            class_3222 bot = BotManager.resolveTrackedBotPlayer(server, botName);
            if (bot != null) {
                members.add(bot);
            }
        }
        for (String pname : team.getPlayerNames()) {
            class_3222 pl = BotManager.resolveNonBotPlayerByName(server, pname);
            if (pl != null) {
                members.add(pl);
            }
        }
        int given = giveRandom(source, server, members, kits,
                "online in team \u00a7e" + teamName + "\u00a7r");
        // Matches giveToTeam: rebalance only when someone actually received a kit.
        if (given > 0) {
            TeamTargetBalancer.rebalance(server, teamName);
        }
        return given;
    }

    // ── share ids ──────────────────────────────────────────────────────────

    public static int getKitId(class_2168 source, MinecraftServer server, String kitName) {
        if (!KitManager.exists(server, kitName)) {
            source.method_9213(VexText.literal(
                    "[TellaRix] Kit '\u00a7e" + kitName + "\u00a7r' not found. Run \u00a7e/tellarix givekit list\u00a7r."));
            return 0;
        }
        // A null id means the kit could not be encoded; nothing is sent except the error.
        String id = KitShareCodec.encode(server, kitName);
        if (id == null) {
            source.method_9213(VexText.literal("[TellaRix] Could not encode kit '\u00a7e" + kitName + "\u00a7r'."));
            return 0;
        }
        sendKitIdMessage(source, kitName, id);
        return 1;
    }

    public static int updateKit(class_2168 source, MinecraftServer server, String kitName) {
        // Passes null for withEnder, leaving the ender-chest choice to KitManager.update.
        return updateKit(source, server, kitName, null);
    }

    /** Re-saves the kit from the sender's inventory; {@code withEnder} is
     *  handed to {@link KitManager#update} to decide the ender chest. */
    public static int updateKit(class_2168 source, MinecraftServer server,
                                String kitName, Boolean withEnder) {
        // A non-player sender is turned away before the kit lookup, so the console gets this error
        // even for a missing kit.
        if (!(source.method_9228() instanceof class_3222 player)) {
            source.method_9213(VexText.literal("[TellaRix] Must be run as a player."));
            return 0;
        }
        if (!KitManager.exists(server, kitName)) {
            source.method_9213(VexText.literal(
                    "[TellaRix] Kit '\u00a7e" + kitName + "\u00a7r' not found. Run \u00a7e/tellarix givekit list\u00a7r."));
            return 0;
        }
        // The result of update is not checked; the item count and ender flag shown are read back
        // from the store afterwards.
        KitManager.update(server, player, kitName, withEnder);
        int items = KitManager.countItems(server, kitName);
        boolean hasEnder = KitManager.hasEnder(server, kitName);
        source.method_9226(() -> VexText.literal("[TellaRix] Updated kit \u00a7e" + kitName
                + "\u00a7r from your inventory (\u00a7f" + items + "\u00a7r item(s))"
                + (hasEnder ? ", with your ender chest." : ", no ender chest.")), false);
        return 1;
    }

    /** Edits or inspects a kit's ender chest: save adds the sender's chest,
     *  remove drops it, any other action reports the current state. */
    public static int kitEnderChest(class_2168 source, MinecraftServer server,
                                    String kitName, String action) {
        if (!KitManager.exists(server, kitName)) {
            source.method_9213(VexText.literal(
                    "[TellaRix] Kit '\u00a7e" + kitName + "\u00a7r' not found. Run \u00a7e/tellarix givekit list\u00a7r."));
            return 0;
        }
        // Any action other than "remove" or "save" falls through to the report branch, which
        // changes nothing.
        switch (action) {
            case "remove" -> {
                // Passing null as the player is how the ender chest is dropped; this branch needs
                // no player sender.
                KitManager.setEnder(server, kitName, null);
                source.method_9226(() -> VexText.literal("[TellaRix] Removed the ender chest from kit \u00a7e"
                        + kitName + "\u00a7r. Giving it now leaves ender chests alone."), true);
            }
            case "save" -> {
                // The player check sits only in this branch, so remove and the report still work
                // from the console.
                if (!(source.method_9228() instanceof class_3222 player)) {
                    source.method_9213(VexText.literal("[TellaRix] Must be run as a player."));
                    return 0;
                }
                KitManager.setEnder(server, kitName, player);
                source.method_9226(() -> VexText.literal("[TellaRix] Added your ender chest to kit \u00a7e"
                        + kitName + "\u00a7r. Giving it now replaces the receiver's ender chest."), true);
            }
            default -> {
                boolean has = KitManager.hasEnder(server, kitName);
                source.method_9226(() -> VexText.literal("[TellaRix] Kit \u00a7e" + kitName + "\u00a7r "
                        + (has
                                ? "has an ender chest (it replaces the receiver's). \u00a7e/tellarix kitsettings "
                                        + kitName + " removeenderchest\u00a7r takes it out."
                                : "has no ender chest (ender chests are left alone). \u00a7e/tellarix kitsettings "
                                        + kitName + " addenderchest\u00a7r adds yours.")), false);
            }
        }
        // Every branch that does not return early reaches here, so only a non-player "save"
        // returns 0.
        return 1;
    }

    /** Decodes + saves a shared id; returns the saved kit name, or null with
     *  the error already printed. Never touches a player's inventory. */
    public static String importKitId(class_2168 source, MinecraftServer server, String rawId) {
        KitShareCodec.SharedKit shared;
        try {
            // Bad ids surface as IllegalArgumentException, whose message is shown to the sender
            // unchanged; other exception types are not caught.
            shared = KitShareCodec.decode(server, rawId);
        } catch (IllegalArgumentException e) {
            source.method_9213(VexText.literal("[TellaRix] " + e.getMessage()));
            return null;
        }
        // The error is printed here, so callers such as giveTeamKitId only test for null.
        String savedName = KitManager.importShared(server, shared);
        if (savedName == null) {
            source.method_9213(VexText.literal("[TellaRix] Could not save imported kit."));
        }
        return savedName;
    }

    public static int giveKitId(class_2168 source, MinecraftServer server, String rawId) {
        KitShareCodec.SharedKit shared;
        try {
            shared = KitShareCodec.decode(server, rawId);
        } catch (IllegalArgumentException e) {
            source.method_9213(VexText.literal("[TellaRix] " + e.getMessage()));
            return 0;
        }
        String savedName = KitManager.importShared(server, shared);
        if (savedName == null) {
            source.method_9213(VexText.literal("[TellaRix] Could not save imported kit."));
            return 0;
        }
        // Give it to the sender if they're a player.
        if (source.method_9228() instanceof class_3222 player) {
            // The kit is saved whether or not the sender is a player; the inventory is filled from
            // the decoded stacks, not by reloading the saved kit.
            KitManager.apply(player, shared.stacks());
            KitManager.applyEnder(player, shared.ender());
        }
        int items = KitManager.countItems(server, savedName);
        // Flagged only when savedName differs from both the raw preferred name and its sanitized
        // form, so a name changed only by sanitizing is not reported as taken.
        boolean renamed = !KitManager.sanitize(shared.preferredName()).equals(savedName)
                && !shared.preferredName().equals(savedName);
        // The same instanceof test as above, so the message claims "applied" exactly when the
        // inventory was filled.
        final boolean applied = source.method_9228() instanceof class_3222;
        source.method_9226(() -> VexText.literal("[TellaRix] Imported kit as \u00a7e" + savedName
                + "\u00a7r (\u00a7f" + items + "\u00a7r item(s)"
                + (renamed ? " \u2014 original name was taken" : "")
                + (applied ? " \u2014 applied to your inventory" : "") + ")."), false);
        return 1;
    }

    /** Imports a shared kit and gives it to everyone online. */
    public static int giveAllKitId(class_2168 source, MinecraftServer server, String rawId) {
        KitShareCodec.SharedKit shared;
        try {
            shared = KitShareCodec.decode(server, rawId);
        } catch (IllegalArgumentException e) {
            source.method_9213(VexText.literal("[TellaRix] " + e.getMessage()));
            return 0;
        }
        String savedName = KitManager.importShared(server, shared);
        if (savedName == null) {
            source.method_9213(VexText.literal("[TellaRix] Could not save imported kit."));
            return 0;
        }
        int items = KitManager.countItems(server, savedName);
        source.method_9226(() -> VexText.literal("[TellaRix] Imported kit as \u00a7e" + savedName
                + "\u00a7r (\u00a7f" + items + "\u00a7r item(s)) \u2014 giving it to everyone\u2026"), false);
        // The result is giveToAll's count; if nobody is online it returns 0, yet the imported kit
        // stays saved.
        return giveToAll(source, server, savedName);
    }

    public static int giveTeamKitId(class_2168 source, MinecraftServer server,
                                    String teamName, String rawId) {
        // Resolve the team first so an unknown team saves no kit.
        TeamManager.BotTeam team = TeamManager.get(teamName);
        if (team == null) {
            source.method_9213(VexText.literal("[TellaRix] No team named '\u00a7e" + teamName + "\u00a7r'."));
            return 0;
        }
        // From here on the name stored on the team is used, both in the message and for
        // giveToTeam, which looks the team up again.
        String resolvedTeam = team.getName();
        // importKitId has already printed any decode or save error.
        String savedName = importKitId(source, server, rawId);
        if (savedName == null) {
            return 0;
        }
        int items = KitManager.countItems(server, savedName);
        source.method_9226(() -> VexText.literal("[TellaRix] Imported kit as \u00a7e" + savedName
                + "\u00a7r (\u00a7f" + items + "\u00a7r item(s)) \u2014 giving it to team \u00a7e"
                + resolvedTeam + "\u00a7r\u2026"), false);
        return giveToTeam(source, server, resolvedTeam, savedName);
    }

    /** Sends the header, a click-to-copy button carrying the full id, and
     *  the usage hint for an exported kit. */
    public static void sendKitIdMessage(class_2168 source, String kitName, String kitId) {
        // This method takes no server argument, so the server for countItems comes from the
        // source.
        int items = KitManager.countItems(source.method_9211(), kitName);
        source.method_9226(() -> VexText.literal(
                "[TellaRix] Kit ID for \u00a7e" + kitName + "\u00a7r (\u00a7f" + items + "\u00a7r items):"), false);
        // The full id is carried in the button's click event rather than in visible chat text, so
        // the message stays short however long the id is.
        class_2561 copyButton = VexText.literal("\u00a7a\u00a7n[Click to copy kit ID]")
                .method_27696(class_2583.field_24360
                        .method_10958(new class_2558.class_10606(kitId))
                        .method_10949(new class_2568.class_10613(
                                VexText.literal("\u00a77Copy the full kit ID to clipboard\n\u00a78Works on any server with TellaRix"))));
        source.method_9226(() -> copyButton, false);
        source.method_9226(() -> VexText.literal(
                "\u00a78Then run \u00a7e/tellarix givekitid \u00a78and paste (Ctrl+V). Copy-paste works even for long IDs."), false);
    }
}
