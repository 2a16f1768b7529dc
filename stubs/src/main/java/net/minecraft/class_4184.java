// Stand-in for Minecraft's Camera: where the world is seen from.
package net.minecraft;

public class class_4184 {
    private final class_243 pos = new class_243(0, 0, 0);

    public class_243 method_19326() {
        return pos;
    }

    public class_243 method_71156() {
        return pos;
    }
}
