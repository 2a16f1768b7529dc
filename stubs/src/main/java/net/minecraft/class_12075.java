// Stand-in for Minecraft's CameraRenderState (1.21.9+): the camera position for this frame.
package net.minecraft;

public class class_12075 {
    public class_243 field_63078;
}
