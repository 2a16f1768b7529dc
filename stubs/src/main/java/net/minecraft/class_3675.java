// Stand-in for Minecraft's InputUtil: key state polling, and the kinds of input keys.
package net.minecraft;

import java.util.HashSet;
import java.util.Set;

public final class class_3675 {
    /** GLFW key codes held down right now (the game stand-in presses and releases them). */
    public static final Set<Integer> HELD = new HashSet<>();

    public static boolean method_15987(class_1041 window, int code) {
        return HELD.contains(code);
    }

    public enum class_307 {
        KEYSYM, // the keyboard type; its intermediary name is not known here
        field_1672 // MOUSE
    }

    public record class_306(class_307 type, int code) {
        public int method_1444() {
            return code;
        }

        public class_307 method_1442() {
            return type;
        }
    }

    private class_3675() {}
}
