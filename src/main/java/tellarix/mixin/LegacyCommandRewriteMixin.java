package tellarix.mixin;

import com.llamalad7.mixinextras.sugar.Local;
import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.class_2168;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

import tellarix.access.PlayerBlocklist;
import tellarix.command.LegacyCommands;

/**
 * Rewrites command strings before Brigadier parses them: legacy command forms are translated
 * into their current form, and TellaRix commands from blocked players are swapped for a notice.
 */
@Mixin(value = CommandDispatcher.class, remap = false)
public abstract class LegacyCommandRewriteMixin {

    @ModifyVariable(method = "parse(Ljava/lang/String;Ljava/lang/Object;)Lcom/mojang/brigadier/ParseResults;",
            at = @At("HEAD"), argsOnly = true, ordinal = 0, remap = false)
    private String tellarix$rewriteLegacy(String command) {
        // Any failure in the rewrite leaves the command unchanged, so parsing always goes ahead. A
        // null result means nothing needed rewriting.
        try {
            String rewritten = LegacyCommands.rewrite(command);
            return rewritten != null ? rewritten : command;
        } catch (Throwable t) {
            return command;
        }
    }

    /** TellaRix commands from a blocked player are replaced by the blocked-notice command. */
    @ModifyVariable(method = "parse(Ljava/lang/String;Ljava/lang/Object;)Lcom/mojang/brigadier/ParseResults;",
            at = @At("HEAD"), argsOnly = true, ordinal = 0, remap = false)
    private String tellarix$blockedPlayer(String command, @Local(argsOnly = true) Object source) {
        try {
            // Only class_2168 sources are checked. Any other source type passes its command
            // through unchanged.
            if (!(source instanceof class_2168 src)) return command;
            if (!PlayerBlocklist.isTellaRixCommand(command) || !PlayerBlocklist.isBlocked(src)) return command;
            // Given without a leading slash, the same form as the strings parse receives here.
            return "tellarix blockednotice";
        } catch (Throwable e) {
            return command;
        }
    }
}
