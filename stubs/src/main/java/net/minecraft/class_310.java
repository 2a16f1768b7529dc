// Stand-in for Minecraft's MinecraftClient: the player, the open screen, the window and what the game shows.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_310 {
    private static class_310 instance;

    public class_1657 field_1724 = new class_1657();
    public class_437 field_1755;
    public final class_757 field_1773 = new class_757();
    private final class_1041 window = new class_1041();
    private final List<String> messages = new ArrayList<>();

    public class_310() {
        instance = this;
    }

    public static class_310 method_1551() {
        return instance;
    }

    public class_1041 method_22683() {
        return window;
    }

    public void method_1507(class_437 screen) {
        field_1755 = screen;
        if (screen != null) {
            screen.attach(this, window.scaledWidth, window.scaledHeight);
        }
    }

    /** A line shown to the player (chat, command feedback or error). */
    public void addMessage(String line) {
        messages.add(line);
    }

    /** The lines shown since the last call. */
    public List<String> takeMessages() {
        List<String> out = new ArrayList<>(messages);
        messages.clear();
        return out;
    }
}
