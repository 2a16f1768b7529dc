/*
 * Wraps the item entity renderer's entity-based render method in a push, scale, pop pair. At HEAD
 * it pushes the matrix stack and scales uniformly by ItemDropsScale.renderScale, which takes the
 * item stack's base scale and the entity's squared camera distance. At RETURN it pops.
 */
package me.elroto.item_drops_scale.mixin;

import me.elroto.item_drops_scale.ItemDropsScale;

import net.minecraft.class_1542;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_916;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_916.class)
public class ItemEntityRendererLegacyMixin {

    // class_916 = ItemEntityRenderer
    @SuppressWarnings({"UnresolvedMixinReference"})
    @Inject(method = "method_3996(Lnet/minecraft/class_1542;FFLnet/minecraft/class_4587;Lnet/minecraft/class_4597;I)V", at = @At("HEAD")) // render
    private void item_drops_scale$pushScale(
            class_1542 itemEntity, float yaw, float tickProgress, class_4587 matrixStack,
            class_4597 vertexConsumerProvider, int light, CallbackInfo ci) {
        // The HEAD push and RETURN pop must stay paired. The scale then affects only this entity,
        // and the stack is balanced for whatever is drawn next.
        matrixStack.method_22903(); // push
        // The stack passed to scaleFor picks up any profile adjustment hooked into that method.
        float scale = (float) ItemDropsScale.renderScale(ItemDropsScale.scaleFor(itemEntity.method_6983()), ItemDropsScale.squaredDistanceToCamera(itemEntity));
        matrixStack.method_22905(scale, scale, scale); // scale
    }

    @SuppressWarnings({"UnresolvedMixinReference"})
    @Inject(method = "method_3996(Lnet/minecraft/class_1542;FFLnet/minecraft/class_4587;Lnet/minecraft/class_4597;I)V", at = @At("RETURN")) // render
    private void item_drops_scale$popScale(
            class_1542 itemEntity, float yaw, float tickProgress, class_4587 matrixStack,
            class_4597 vertexConsumerProvider, int light, CallbackInfo ci) {
        matrixStack.method_22909(); // pop
    }
}
