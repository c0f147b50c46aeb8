package tellarix.fakeplayer.bot.connection;

import tellarix.fakeplayer.bot.BotPlayerActionPack;

/** Added to every server player by ServerPlayerMixin. */
public interface ServerPlayerInterface {
    BotPlayerActionPack getActionPack();
}
