// Stand-in for Minecraft's KeyBinding: a named action bound to a key, counting its presses.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_304 {
    public static final List<class_304> ALL = new ArrayList<>();

    private final String translationKey;
    private class_3675.class_306 field_1655;
    private int timesPressed;

    public class_304(String translationKey, int code, class_11900 category) {
        this.translationKey = translationKey;
        this.field_1655 = new class_3675.class_306(class_3675.class_307.KEYSYM, code);
    }

    public String getTranslationKey() {
        return translationKey;
    }

    public void setBoundKey(int code) {
        field_1655 = new class_3675.class_306(class_3675.class_307.KEYSYM, code);
    }

    /** A key went down: each binding on that key counts one press. */
    public static void onKeyPressed(int code) {
        for (class_304 binding : ALL) if (code >= 0 && binding.field_1655.method_1444() == code) binding.timesPressed++;
    }

    public boolean method_1436() {
        if (timesPressed == 0) return false;
        timesPressed--;
        return true;
    }

    public record class_11900(class_2960 comp_4879) {
        public static class_11900 method_74698(class_2960 id) {
            return new class_11900(id);
        }
    }
}
