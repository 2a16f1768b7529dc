/*
 * Shows a help page listing the command syntax, opened from the root command with the screen that
 * was showing before as its parent. Closing the page, through its single centered button or
 * otherwise, hands that parent back to the client. The page draws its own backdrop in method_25394
 * and leaves method_25420 empty. It then draws the title, a subtitle and each COMMANDS entry
 * centered, one below another.
 */
package me.elroto.item_drops_scale;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5244;

public final class ItemScaleHelpScreen extends class_437 {
    private static final int TITLE_COLOR = 0xFF7EEBFF;
    private static final int ACCENT_COLOR = 0xFFF4C96B;
    private static final int PRIMARY_TEXT_COLOR = 0xFFE8F7FF;
    private static final int TEXT_COLOR = 0xFFCBEAF0;
    /**
     * Empty strings act as spacers that move the next line down by 4 pixels instead of 11. Entries
     * 0 and 1 get special colors by index, so reordering the list changes which lines are
     * highlighted.
     */
    private static final List<String> COMMANDS = List.of(
        "/armitemcustomizer",
        "to get started",
        "",
        "/armitemcustomizer set global <scale>",
        "/armitemcustomizer set distance <scale>",
        "/armitemcustomizer set <category> <scale>",
        "/armitemcustomizer set <item> <scale>",
        "",
        "/armitemcustomizer get global",
        "/armitemcustomizer get distance",
        "/armitemcustomizer get <category>",
        "/armitemcustomizer get <item>",
        "",
        "/armitemcustomizer reset global",
        "/armitemcustomizer reset distance",
        "/armitemcustomizer reset <category>",
        "/armitemcustomizer reset <item>",
        "",
        "/armitemcustomizer list"
    );

    /**
     * Holds whatever screen was showing when the help opened, which may be null, and is passed
     * back unchanged on close.
     */
    private final class_437 parent;

    public ItemScaleHelpScreen(class_437 parent) {
        super(class_2561.method_43470("ArmItemCustomizer"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        // The button is 100 pixels wide, centered and 30 pixels above the bottom edge. For
        // example, a width of 400 puts its left edge at x = 150.
        this.method_37063(class_4185.method_46430(class_5244.field_24334, button -> this.method_25419())
            .method_46434(this.field_22789 / 2 - 50, this.field_22790 - 30, 100, 20)
            .method_46431());
    }

    @Override
    public void method_25419() {
        // The null check on field_22787 skips the hand-back when the screen has no client
        // attached.
        if (this.field_22787 != null) {
            this.field_22787.method_1507(this.parent);
        }
    }

    @Override
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
        // No default background; render() draws its own fill.
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_25296(0, 0, this.field_22789, this.field_22790, 0xFF0A1620, 0xFF143B44);
        // The panel is 360 pixels wide around the center and ends 46 pixels above the bottom, just
        // above the button row that starts 30 pixels from the bottom.
        context.method_25294(this.field_22789 / 2 - 180, 28, this.field_22789 / 2 + 180, this.field_22790 - 46, 0xAA081117);
        context.method_27534(
            this.field_22793,
            this.field_22785.method_27661().method_27695(class_124.field_1075, class_124.field_1067),
            this.field_22789 / 2,
            42,
            TITLE_COLOR
        );
        context.method_27534(
            this.field_22793,
            class_2561.method_43470("Command Quick Start").method_27692(class_124.field_1065),
            this.field_22789 / 2,
            58,
            ACCENT_COLOR
        );

        int y = 82;
        for (int i = 0; i < COMMANDS.size(); i++) {
            String line = COMMANDS.get(i);
            if (line.isEmpty()) {
                y += 4;
                continue;
            }

            // Index 0 ends up in TITLE_COLOR, index 1 in ACCENT_COLOR, and every later line in
            // TEXT_COLOR.
            int color = i < 2 ? PRIMARY_TEXT_COLOR : TEXT_COLOR;
            if (i == 0) {
                color = TITLE_COLOR;
            } else if (i == 1) {
                color = ACCENT_COLOR;
            }

            context.method_27534(this.field_22793, class_2561.method_43470(line), this.field_22789 / 2, y, color);
            y += 11;
        }

        // Called after the custom drawing, so whatever the base class draws appears on top of the
        // fill and text.
        super.method_25394(context, mouseX, mouseY, delta);
    }
}
