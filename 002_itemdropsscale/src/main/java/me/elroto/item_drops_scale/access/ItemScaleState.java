/*
 * Getter and setter contract for a per-object base scale, implemented by a mixin.
 */
package me.elroto.item_drops_scale.access;

public interface ItemScaleState {
    double item_drops_scale$getBaseScale();
    void item_drops_scale$setBaseScale(double scale);
}
