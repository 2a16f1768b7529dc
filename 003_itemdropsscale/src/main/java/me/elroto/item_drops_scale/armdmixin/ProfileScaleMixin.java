/*
 * Hooks the return of ItemDropsScale.scaleFor: the scale it computed is passed through
 * ProfileManager.adjustScale, and the adjusted value replaces the result. Profiles are loaded
 * first on every call, so the first lookup already sees them. Because the hook is on scaleFor
 * itself, every render hook that asks scaleFor gets the profile-adjusted value.
 */
package me.elroto.item_drops_scale.armdmixin;

import me.elroto.item_drops_scale.armd.ArmDClient;
import me.elroto.item_drops_scale.armd.ProfileManager;

import net.minecraft.class_1799;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(targets = "me.elroto.item_drops_scale.ItemDropsScale", remap = false)
public abstract class ProfileScaleMixin {

    @Inject(method = "scaleFor", at = @At("RETURN"), cancellable = true)
    private static void armd$profileScale(class_1799 stack, CallbackInfoReturnable<Double> cir) {
        try {
            ArmDClient.ensureProfilesLoaded();
            cir.setReturnValue(ProfileManager.adjustScale(stack, cir.getReturnValueD()));
        } catch (Throwable ignored) {
            // On any failure the base scale is kept.
        }
    }
}
