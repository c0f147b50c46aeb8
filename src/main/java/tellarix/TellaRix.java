/*
 * Fabric entrypoint that, on mod initialization, registers a callback so the /tellarix command
 * tree is added to the dispatcher whenever commands are registered, then logs that setup ran.
 */
package tellarix;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tellarix.command.TellaRixCommand;

/** The mod's main entrypoint: registers the {@code /tellarix} command tree. */
public final class TellaRix implements ModInitializer {
    public static final Logger LOGGER = LoggerFactory.getLogger("TellaRix");

    @Override
    public void onInitialize() {
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) ->
                TellaRixCommand.register(dispatcher));
        LOGGER.info("[TellaRix] Initialized.");
    }
}
