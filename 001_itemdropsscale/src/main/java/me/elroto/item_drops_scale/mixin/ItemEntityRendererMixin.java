/*
 * Enlarges dropped item models when they are drawn. The capture injection runs at the end of
 * class_916's method_62470. It stores on the class_10039 state a base scale from
 * ItemDropsScale.scaleFor and the camera distance. The scale injection runs when method_3996 later
 * gets that state. It reads both values back and applies the final factor just after the
 * method_22903 call. The values travel only through the state, so capture must run first.
 */
package me.elroto.item_drops_scale.mixin;

import me.elroto.item_drops_scale.ItemDropsScale;
import me.elroto.item_drops_scale.config.IDSConfig;
import me.elroto.item_drops_scale.duck.ItemEntityRenderStateExt;

import net.minecraft.class_10039;
import net.minecraft.class_1542;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_916;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_916.class)
public class ItemEntityRendererMixin {

    @Inject(
            method = "method_62470(Lnet/minecraft/class_1542;Lnet/minecraft/class_10039;F)V",
            at = @At("TAIL")
    )
    private void ids$capture(class_1542 entity, class_10039 state, float time, CallbackInfo ci) {

        float scale = (float) ItemDropsScale.scaleFor(entity.method_6983());

        // Distance from the camera to the item entity, if a camera is available
        double dist = 0.0;
        class_310 mc = class_310.method_1551();
        if (mc != null && mc.field_1773 != null && mc.field_1773.method_19418() != null) {
            // If the client, field_1773 or its camera is null, dist stays 0, and distance scaling
            // then adds nothing.
            dist = Math.sqrt(entity.method_5707(mc.field_1773.method_19418().method_19326()));
        }

        ((ItemEntityRenderStateExt) state).ids$setScale(scale);
        ((ItemEntityRenderStateExt) state).ids$setDist((float) dist);
    }

    @Inject(
            method = "method_3996(Lnet/minecraft/class_10039;Lnet/minecraft/class_4587;Lnet/minecraft/class_4597;I)V",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/class_4587;method_22903()V", shift = At.Shift.AFTER)
    )
    private void ids$scale(class_10039 state, class_4587 matrices, class_4597 consumers, int light, CallbackInfo ci) {

        float scale = ((ItemEntityRenderStateExt) state).ids$getScale();

        IDSConfig cfg = ItemDropsScale.HANDLER.instance();
        if (cfg.distance_scale_enabled) {
            // Grow the item linearly with its distance from the camera
            float d = ((ItemEntityRenderStateExt) state).ids$getDist();
            // Example: strength 0.1 at distance 20 gives 1 + 2 = 3, tripling the base scale.
            // Math.max keeps a negative distance from shrinking the item.
            float extra = 1.0f + (float) (cfg.distance_scale_strength * Math.max(0.0, d));
            scale *= extra;
        }

        // Equal factors on all three axes keep the model's proportions.
        matrices.method_22905(scale, scale, scale);
    }
}
