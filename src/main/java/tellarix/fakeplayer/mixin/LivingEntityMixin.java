package tellarix.fakeplayer.mixin;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.llamalad7.mixinextras.sugar.Local;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_3218;
import net.minecraft.class_9334;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import tellarix.fakeplayer.FakePlayerSettings;
import tellarix.fakeplayer.bot.BotPlayer;
import tellarix.stats.Stats;

@Mixin(class_1309.class)
public abstract class LivingEntityMixin extends class_1297
{

    @Shadow protected abstract float method_49484();

    protected LivingEntityMixin(class_1299<?> type, class_1937 level)
    {
        super(type, level);
    }

    /** Counts non-player entities killed by a bot. Player deaths are counted in ServerPlayerMixin. */
    @Inject(method = "method_6078", at = @At("HEAD"))
    private void tellarix$statsMobKill(class_1282 cause, CallbackInfo ci) {
        if (!Stats.enabled() || method_73183().method_8608()) return;
        // Player deaths go through ServerPlayerMixin's death hook, so each death is counted in one
        // place only.
        if ((Object) this instanceof class_1657) return;
        // A bot killing itself is not a kill.
        if (!(cause.method_5529() instanceof BotPlayer) || cause.method_5529() == this) return;
        Stats.kill(false, false);
    }

    /** Armour piece broken: worn by a bot counts as used, broken on an entity a bot is
     *  hitting (or was last hurt by a bot) counts as broken. */
    @Inject(method = "method_20235", at = @At("HEAD"), require = 0)
    private void tellarix$statsArmorBroke(CallbackInfo ci, @Local(argsOnly = true) class_1304 slot) {
        if (!Stats.enabled() || method_73183().method_8608()) return;
        if (slot.method_5925() != class_1304.class_1305.field_6178) return;
        class_1309 self = (class_1309) (Object) this;
        if (self instanceof BotPlayer) Stats.inc("armor_used");
        else if (tellarix$statsHpBefore >= 0 || self.method_6065() instanceof BotPlayer)
            Stats.inc("armor_broken");
    }

    /** Totem used: popped by a bot, or forced from another entity by a bot's attack. */
    @Inject(method = "method_6095", at = @At("RETURN"), require = 0)
    private void tellarix$statsTotem(class_1282 source, CallbackInfoReturnable<Boolean> cir) {
        // Counts only when the totem check returned true.
        if (!cir.getReturnValueZ() || !Stats.enabled()) return;
        if ((Object) this instanceof BotPlayer) Stats.inc("totems_popped");
        else if (source.method_5529() instanceof BotPlayer) Stats.inc("totems_forced");
    }

    /** Damage dealt: bot is the attacker → sum the HP lost by the target in this hit. */
    @Unique private float tellarix$statsHpBefore = -1f;

    @Inject(method = "method_64397", at = @At("HEAD"))
    private void tellarix$statsDamageBefore(class_3218 level, class_1282 source, float amount, CallbackInfoReturnable<Boolean> cir) {
        if (!Stats.enabled() || !(source.method_5529() instanceof BotPlayer) || source.method_5529() == this) {
            // -1 marks "no bot hit in progress". The RETURN hook and the armour hook both test for
            // it.
            tellarix$statsHpBefore = -1f; return;
        }
        class_1309 self = (class_1309) (Object) this;
        // Both values are summed so that loss from either counts as damage dealt.
        tellarix$statsHpBefore = self.method_6032() + self.method_6067();
    }

    @Inject(method = "method_64397", at = @At("RETURN"))
    private void tellarix$statsDamageAfter(class_3218 level, class_1282 source, float amount, CallbackInfoReturnable<Boolean> cir) {
        if (tellarix$statsHpBefore < 0) return;
        class_1309 self = (class_1309) (Object) this;
        // For example, 20+4 before and 15+0 after gives 9. Math.round turns 2.6 into 3, and a loss
        // of 0.4 adds 0.
        float lost = tellarix$statsHpBefore - self.method_6032() - self.method_6067();
        // Cleared before adding, so a later hit that is not from a bot never reuses this snapshot.
        tellarix$statsHpBefore = -1f;
        if (lost > 0) Stats.add("damage_dealt", Math.round(lost));
    }

    @Inject(method = "method_18802(F)F", at = @At("HEAD"), cancellable = true)
    private void flyingAltSpeed(float slipperiness, CallbackInfoReturnable<Float> cir)
    {
    }

    @Inject(method="method_5822", at = @At(value = "HEAD"), cancellable = true)
    private void canChangeDimensions(CallbackInfoReturnable<Boolean> cir)
    {
        // Returning false refuses the dimension change while this setting holds.
        if (FakePlayerSettings.isCreativeNoClipFlying(this))
        {
            cir.setReturnValue(false);
        }
    }

    /** A bot's raised shield only blocks once it has been up for the item's block delay,
     *  and never while the item is on cooldown. */
    @Inject(method = "method_62821", at = @At("HEAD"), cancellable = true)
    private void tellarix$botShieldBlock(CallbackInfoReturnable<class_1799> cir) {
        // Only bots that are using an item are handled here; everything else falls through to the
        // original.
        if (!((Object) this instanceof BotPlayer bot) || !bot.method_6115()) return;
        class_1799 use = bot.method_6030();
        if (!use.method_57826(class_9334.field_56396)) return; // only items that block attacks
        if (bot.method_7357().method_7904(use)) { cir.setReturnValue(null); return; }
        int delay = use.method_58694(class_9334.field_56396).method_67197();
        // With a delay of 5, shieldUpTicks 4 gives null (no block) and 5 gives the item.
        cir.setReturnValue(bot.shieldUpTicks() >= delay ? use : null);
    }

    /** Set when a real (non-bot) player blocked part of the hit; the hurt timers are then reset. */
    @Unique private boolean blockedHit = false;

    @WrapOperation(method = "method_64397", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_1309;method_67346(Lnet/minecraft/class_3218;Lnet/minecraft/class_1282;F)F"))
    private float trackBlockedHit(class_1309 instance, class_3218 serverLevel, class_1282 damageSource, float damageAmount, Operation<Float> original) {
        float blockedAmount = original.call(instance, serverLevel, damageSource, damageAmount);
        // Reassigned on every wrapped call, so a bot or a non-player never leaves the flag set.
        blockedHit = blockedAmount > 0 && instance instanceof class_1657 player && !(player instanceof BotPlayer);
        return blockedAmount;
    }

    @ModifyReturnValue(method = "method_64397", at = @At(value = "RETURN"))
    private boolean handleBlockedHit(boolean original) {
        if (blockedHit) {
            // Cleared at once so the next hit starts from false.
            blockedHit = false;
            var self = (class_1309) (Object) this;
            self.field_6254 = 0;
            self.field_6235 = 0;
        }
        return original;
    }


}
