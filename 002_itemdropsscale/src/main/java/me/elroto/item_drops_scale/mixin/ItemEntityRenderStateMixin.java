/*
 * Adds a mutable base scale to each instance of the mixed-in class, readable and writable through
 * ItemScaleState.
 */
package me.elroto.item_drops_scale.mixin;

import me.elroto.item_drops_scale.access.ItemScaleState;

import net.minecraft.class_10039;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

@Mixin(class_10039.class) // ItemEntityRenderState
public class ItemEntityRenderStateMixin implements ItemScaleState {
    @Unique
    private double item_drops_scale$baseScale = 1.0;

    @Override
    public double item_drops_scale$getBaseScale() {
        return this.item_drops_scale$baseScale;
    }

    @Override
    public void item_drops_scale$setBaseScale(double scale) {
        this.item_drops_scale$baseScale = scale;
    }
}
