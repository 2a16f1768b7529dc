/*
 * Adds two floats to the class_10039 render state, so a scale and a distance set on a state can be
 * read back later from that same object.
 */
package me.elroto.item_drops_scale.mixin;

import me.elroto.item_drops_scale.duck.ItemEntityRenderStateExt;

import net.minecraft.class_10039;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

@Mixin(class_10039.class)
public class ItemEntityRenderStateMixin implements ItemEntityRenderStateExt {
    /**
     * Starts at 1 so a state that is never set renders unscaled.
     */
    @Unique private float ids$scale = 1.0f;
    @Unique private float ids$dist = 0.0f;

    @Override public void ids$setScale(float s) { this.ids$scale = s; }
    @Override public float ids$getScale() { return this.ids$scale; }
    @Override public void ids$setDist(float d) { this.ids$dist = d; }
    @Override public float ids$getDist() { return this.ids$dist; }
}
