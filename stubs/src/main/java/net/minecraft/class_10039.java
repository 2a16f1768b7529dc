// Stand-in for Minecraft's ItemEntityRenderState: what a frame knows of one dropped item.
package net.minecraft;

public class class_10039 {
    public double field_53332; // squared distance to the camera
    public class_1799 stack = class_1799.field_8037;
}
