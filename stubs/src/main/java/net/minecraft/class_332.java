// Stand-in for Minecraft's DrawContext: records the texts and widgets a screen draws, in order; shapes are not shown.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_332 {
    private final List<String> lines = new ArrayList<>();
    private int fills;

    public List<String> lines() {
        return lines;
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        fills++;
    }

    public void method_25296(int x1, int y1, int x2, int y2, int colorTop, int colorBottom) {
        fills++;
    }

    public int method_25303(class_327 renderer, String text, int x, int y, int color) {
        lines.add(text);
        return x + text.length() * 6;
    }

    public void method_27534(class_327 renderer, class_2561 text, int centerX, int y, int color) {
        lines.add(text.getString());
    }

    public void drawWidget(String description) {
        lines.add(description);
    }
}
