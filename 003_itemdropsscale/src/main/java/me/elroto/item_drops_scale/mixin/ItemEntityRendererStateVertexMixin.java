/*
 * Scales dropped items for the render-state path whose render method takes the matrices, a vertex
 * consumer provider and a light value. When the state is filled, the base scale from scaleFor is
 * saved on it through ItemScaleState. At render HEAD the matrices are pushed and scaled uniformly
 * by ItemDropsScale.renderScale of that stored scale and the state's distance value. At RETURN
 * they are popped again.
 */
package me.elroto.item_drops_scale.mixin;

import me.elroto.item_drops_scale.ItemDropsScale;
import me.elroto.item_drops_scale.access.ItemScaleState;

import net.minecraft.class_10039;
import net.minecraft.class_1542;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_916;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_916.class)
public class ItemEntityRendererStateVertexMixin {

    /**
     * Storing at HEAD of extraction means the value is already on the state when the render hook
     * reads it.
     */
    @SuppressWarnings({"UnresolvedMixinReference"})
    @Inject(method = "method_62470", at = @At("HEAD"))
    private void item_drops_scale$storeScale(
            class_1542 itemEntity,
            class_10039 state,
            float tickProgress,
            CallbackInfo ci) {
        ((ItemScaleState) state).item_drops_scale$setBaseScale(ItemDropsScale.scaleFor(itemEntity.method_6983()));
    }

    @SuppressWarnings({"UnresolvedMixinReference"})
    @Inject(method = "method_3996(Lnet/minecraft/class_10039;Lnet/minecraft/class_4587;Lnet/minecraft/class_4597;I)V", at = @At("HEAD"))
    private void item_drops_scale$pushScale(
            class_10039 state,
            class_4587 matrices,
            class_4597 vertexConsumers,
            int light,
            CallbackInfo ci) {
        // The push here and the pop at RETURN keep the scale confined to this item's drawing.
        matrices.method_22903(); // push
        // The same base scale and distance value drive renderScale as in the queue-based hook, so
        // both render paths size items alike.
        float scale = (float) ItemDropsScale.renderScale(((ItemScaleState) state).item_drops_scale$getBaseScale(), state.field_53332);
        matrices.method_22905(scale, scale, scale); // scale
    }

    @SuppressWarnings({"UnresolvedMixinReference"})
    @Inject(method = "method_3996(Lnet/minecraft/class_10039;Lnet/minecraft/class_4587;Lnet/minecraft/class_4597;I)V", at = @At("RETURN"))
    private void item_drops_scale$popScale(
            class_10039 state,
            class_4587 matrices,
            class_4597 vertexConsumers,
            int light,
            CallbackInfo ci) {
        matrices.method_22909(); // pop
    }
}
