/*
 * Holds a per-render-state scale factor and camera distance.
 */
package me.elroto.item_drops_scale.duck;

public interface ItemEntityRenderStateExt {
    void ids$setScale(float s);
    float ids$getScale();
    void ids$setDist(float d);
    float ids$getDist();
}
