/*
 * Gives every server player a BotPlayerActionPack, built when the constructor returns and advanced
 * at the head of each tick, and exposes it through ServerPlayerInterface. The same tick skips the
 * menu sync call for bots unless BotSettings.botAdvancements is set. On death it fires the
 * TellaRix death event with the killer, then updates the death and kill stats when stats are
 * enabled.
 */
package tellarix.fakeplayer.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.mojang.authlib.GameProfile;

import net.minecraft.class_1282;
import net.minecraft.class_1703;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_8791;
import net.minecraft.server.MinecraftServer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import tellarix.BotSettings;
import tellarix.api.TellaRixEvents;
import tellarix.fakeplayer.bot.BotPlayer;
import tellarix.fakeplayer.bot.BotPlayerActionPack;
import tellarix.fakeplayer.bot.connection.ServerPlayerInterface;
import tellarix.stats.Stats;

@Mixin(class_3222.class)
public abstract class ServerPlayerMixin implements ServerPlayerInterface {

    @Unique
    public BotPlayerActionPack actionPack;

    @Override
    public BotPlayerActionPack getActionPack() {
        return actionPack;
    }

    @Inject(method = "<init>", at = @At("RETURN"))
    private void onServerPlayerEntityConstructor(MinecraftServer minecraftServer, class_3218 serverLevel, GameProfile gameProfile, class_8791 clientOptions, CallbackInfo ci) {
        // Built at the constructor's RETURN so it exists before the first tick; onTick
        // dereferences it with no null check. Real players get one too.
        actionPack = new BotPlayerActionPack((class_3222) (Object) this);
    }

    @Inject(method = "method_5773", at = @At("HEAD"))
    private void onTick(CallbackInfo ci) {
        // Runs at HEAD, before the rest of the tick.
        actionPack.onUpdate();
    }

    // Skip the per-tick menu sync for bots unless the botAdvancements setting is on.
    @WrapOperation(method = "method_5773", require = 0, at = @At(value = "INVOKE", target = "Lnet/minecraft/class_1703;method_7623()V"))
    private void tellarix$skipBotMenuSync(class_1703 menu, Operation<Void> original) {
        // Real players always run the original call; only a bot with botAdvancements off skips it.
        if (BotSettings.botAdvancements || !((Object) this instanceof BotPlayer)) original.call(menu);
    }

    @Inject(method = "method_6078", at = @At("HEAD"))
    private void tellarix$onPlayerDeath(class_1282 cause, CallbackInfo ci) {
        class_3222 victim = (class_3222) (Object) this;
        // killer is null when the cause has no server player entity or the victim killed itself.
        class_3222 killer = cause.method_5529() instanceof class_3222 sp && sp != victim ? sp : null;
        TellaRixEvents.fireDeath(victim, killer);
        if (!Stats.enabled()) return;
        // A bot killed by another bot is counted twice: once in bot_deaths and once as a kill with
        // the first flag true. Self-kills add no kill.
        if (victim instanceof BotPlayer) Stats.inc("bot_deaths");
        if (cause.method_5529() instanceof BotPlayer && cause.method_5529() != victim)
            Stats.kill(victim instanceof BotPlayer, true);
    }
}
