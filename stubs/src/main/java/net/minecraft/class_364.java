// Stand-in for Minecraft's Element: something on a screen that takes mouse and key input.
package net.minecraft;

public interface class_364 {
    default boolean method_25402(class_11909 click, boolean doubled) {
        return false;
    }

    default boolean method_25406(class_11909 click) {
        return false;
    }

    default boolean isMouseOver(double x, double y) {
        return false;
    }

    default boolean charTyped(char chr) {
        return false;
    }

    default void setFocused(boolean focused) {
    }
}
