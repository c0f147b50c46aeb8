/*
 * Drives team target balancing through console commands on a MinecraftServer in a temporary
 * folder. Two outsiders stand at x=3 and x=30 while a teammate and the bots share team Bal. The
 * first bot takes the nearer outsider. When a second bot joins, it takes the farther outsider
 * instead of doubling up. After both outsiders get method_6033(0), a direct rebalance leaves the
 * first bot with no target.
 */
package tellarix.team;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.nio.file.Path;

import net.minecraft.class_2168;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import tellarix.bot.BotManager;
import tellarix.fakeplayer.bot.BotPlayer;

class TeamTargetBalancerTest {
    @TempDir
    Path dir;

    @Test
    void botsSpreadOverTheNearestOutsidersAndNeverTargetTheirTeam() {
        MinecraftServer server = new MinecraftServer(dir);
        class_2168 console = server.getCommandSource();
        class_3222 near = server.join("BalNear");
        class_3222 far = server.join("BalFar");
        // This player is added to Bal below, so it is a teammate that the bots must not pick even
        // though it is in the world.
        server.join("BalMate");
        near.teleport(3, 0, 0);
        far.teleport(30, 0, 0);
        server.execute(console, "tellarix spawn BalBot1");
        BotPlayer bot1 = (BotPlayer) BotManager.resolveTrackedBotPlayer(server, "BalBot1");
        server.execute(console, "tellarix team create Bal");
        server.execute(console, "tellarix team add Bal BalMate");
        server.execute(console, "tellarix team add Bal BalBot1");
        // The target is already set by the time the team add returns, with no explicit rebalance,
        // so joining the team triggers the balancing.
        assertSame(near, bot1.getTarget());
        server.execute(console, "tellarix spawn BalBot2");
        BotPlayer bot2 = (BotPlayer) BotManager.resolveTrackedBotPlayer(server, "BalBot2");
        server.execute(console, "tellarix team add Bal BalBot2");
        // Adding the second bot keeps the first one on the near player and spreads the new one to
        // the far player.
        assertSame(near, bot1.getTarget());
        assertSame(far, bot2.getTarget());

        near.method_6033(0);
        far.method_6033(0);
        // rebalance is called directly because only the health changed and no team command ran.
        TeamTargetBalancer.rebalance(server, "Bal");
        assertNull(bot1.getTarget());
    }
}
