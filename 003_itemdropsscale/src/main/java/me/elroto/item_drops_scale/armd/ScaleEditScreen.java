/*
 * A modal screen for editing the scale stored for one item in one profile. On init it builds a
 * numeric text field filled with the current scale, plus save and cancel buttons. saveScale parses
 * and range-checks the text and stores it through ProfileManager.setItemScale. Saving successfully
 * and cancelling both switch back to the parent screen. The error string is the only state shared
 * between saving and drawing: a failed save sets it, and the next render draws it below the
 * buttons.
 */
package me.elroto.item_drops_scale.armd;

import java.util.Locale;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;

public final class ScaleEditScreen extends class_437 {

    private final class_437 parent;
    private final String profileName;
    private final String fingerprint;
    private final String itemName;
    /**
     * Only used to prefill the field; nothing at save time compares against it.
     */
    private final double currentScale;
    private class_342 scaleField;
    /**
     * Blank means no message; render skips drawing it in that case.
     */
    private String error = "";

    public ScaleEditScreen(class_437 parent, String profileName, String fingerprint, String itemName, double currentScale) {
        super(class_2561.method_43470("Масштаб предмета"));
        this.parent = parent;
        this.profileName = profileName;
        this.fingerprint = fingerprint;
        this.itemName = itemName == null ? "Предмет" : itemName;
        this.currentScale = currentScale;
    }

    @Override
    protected void method_25426() {
        int cx = field_22789 / 2;
        int cy = field_22790 / 2;
        scaleField = new class_342(field_22793, cx - 90, cy - 10, 180, 22,
                class_2561.method_43470("Масштаб"));
        scaleField.method_1880(8);
        // The filter accepts the empty string so the field can be cleared, and accepts digits with
        // at most one '.' or ','. A comma is allowed while typing because saveScale turns it into
        // a dot.
        scaleField.method_1890(ScaleEditScreen::validPartialNumber);
        // For example, 2.0 is shown as "2" and 1.5 as "1.50".
        String current = formatScale(currentScale);
        scaleField.method_1852(current);
        scaleField.method_1875(0);
        scaleField.method_1884(current.length());
        method_37063(scaleField);
        method_37063(class_4185.method_46430(class_2561.method_43470("Сохранить"), button -> saveScale())
                .method_46434(cx - 90, cy + 20, 86, 22)
                .method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43470("Отмена"), button -> method_25419())
                .method_46434(cx + 4, cy + 20, 86, 22)
                .method_46431());
    }

    @Override
    protected void method_56131() {
        if (scaleField != null) method_48265(scaleField);
    }

    private void saveScale() {
        // A missing field counts as empty input. Replacing ',' with '.' makes "2,5" parse as 2.5.
        String raw = scaleField == null ? "" : scaleField.method_1882().trim().replace(',', '.');
        // A lone separator passes the typing filter but cannot be parsed. This check gives it the
        // same message as empty input instead of reaching the parse exception.
        if (raw.isEmpty() || raw.equals(".") || raw.equals("-.")) {
            error = "Введите число от 0.25 до 20";
            return;
        }
        try {
            double value = Double.parseDouble(raw);
            // NaN fails both comparisons, so the isFinite test is what stops it. The range is
            // inclusive: 0.25 and 20 are accepted, while 0.2 or 20.5 set the range message and
            // keep the screen open.
            if (!Double.isFinite(value) || value < 0.25 || value > 20.0) {
                error = "Допустимый диапазон: 0.25–20";
                return;
            }
            ProfileManager.setItemScale(profileName, fingerprint, value);
            // The screen only switches back after the value is stored; on any error it stays open
            // so the message can be read.
            if (field_22787 != null) field_22787.method_1507(parent);
        } catch (NumberFormatException e) {
            error = "Введите число, например 2.5";
        }
    }

    /**
     * Closing returns to the parent screen instead of leaving the player with no screen.
     */
    @Override
    public void method_25419() {
        if (field_22787 != null) field_22787.method_1507(parent);
    }

    @Override
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
        // The background is drawn in method_25394.
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        int cx = field_22789 / 2;
        int cy = field_22790 / 2;
        context.method_25294(0, 0, field_22789, field_22790, 0xC0101217);
        // The drawing order is: dim the whole screen, draw the panel, draw the texts, then let the
        // super call draw the field and buttons on top.
        context.method_25294(cx - 125, cy - 72, cx + 125, cy + 60, 0xFF1A1F27);
        context.method_25303(field_22793, "Масштаб: " + trim(itemName, 26), cx - 100, cy - 53, 0xFFF2F4F8);
        context.method_25303(field_22793, "Введите значение от 0.25 до 20", cx - 100, cy - 36, 0xFF9AA4B2);
        if (!error.isBlank()) context.method_25303(field_22793, error, cx - 100, cy + 47, 0xFFFF7777);
        super.method_25394(context, mouseX, mouseY, delta);
    }

    /**
     * For example, "1.2,3" fails at the second separator and "1a" fails on the letter.
     */
    private static boolean validPartialNumber(String value) {
        if (value == null || value.isEmpty()) return true;
        int points = 0;
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '.' || c == ',') {
                points++;
                if (points > 1) return false;
            } else if (!Character.isDigit(c)) return false;
        }
        return true;
    }

    private static String formatScale(double value) {
        // ROOT locale keeps the decimal separator a dot in every locale, so the prefilled text
        // parses again on save.
        return Math.rint(value) == value ? Integer.toString((int) value) : String.format(Locale.ROOT, "%.2f", value);
    }

    private static String trim(String value, int max) {
        if (value == null) return "";
        // Longer text is cut to max−1 characters plus an ellipsis. With max 26, a 30-character
        // name shows 25 characters and '…', 26 in total.
        return value.length() <= max ? value : value.substring(0, Math.max(1, max - 1)) + "…";
    }
}
