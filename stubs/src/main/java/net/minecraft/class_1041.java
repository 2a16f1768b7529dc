// Stand-in for Minecraft's Window: the game window, with its native handle and scaled size.
package net.minecraft;

public class class_1041 {
    public final int scaledWidth = 1920 / 2;
    public final int scaledHeight = 1080 / 2;

    public long method_4490() {
        return 1L;
    }
}
