/*
 * Builds and draws a two-pane panel: the left pane lists ProfileManager's profiles with select and
 * delete buttons and paging, and the right pane lists the active profile's tracked items, each
 * with a scale label and −/+ step buttons. method_25426 rebuilds every button from ProfileManager
 * state and records the hit boxes of the scale labels and step buttons in two side lists. The
 * click handlers check those lists, so a click on a label opens ScaleEditScreen and a held left
 * press on a step button is repeated from method_25393. Most data-changing actions pass a fresh
 * copy, keeping both page indexes, to field_22787.method_1507 so the layout is rebuilt from the
 * new state.
 */
package me.elroto.item_drops_scale.armd;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

public final class ArmDMainScreen extends class_437 {
    /**
     * ARGB colours: the top byte is alpha, so BG is slightly translucent while the rest are
     * opaque.
     */
    private static final int BG = 0xF011141A;
    private static final int PANEL = 0xFF1A1F27;
    private static final int PANEL_2 = 0xFF202732;
    private static final int ACCENT = 0xFF8B7CFF;
    private static final int TEXT = 0xFFF2F4F8;
    private static final int MUTED = 0xFF9AA4B2;
    private static final int DIVIDER = 0xFF343C49;

    private final class_437 parent;
    /**
     * Zero-based page indexes, clamped in method_25426 and carried into rebuilt screens by copy().
     */
    private int profilePage;
    private int itemPage;

    /**
     * Hit boxes recorded during layout, kept in step with the buttons that method_25426 adds.
     */
    private final List<RepeatControl> repeatControls = new ArrayList<>();
    private final List<ScaleControl> scaleControls = new ArrayList<>();
    /**
     * Non-null only while a left press that began on a step button is held; holdTicks counts the
     * ticks since that press.
     */
    private RepeatControl heldRepeat;
    private int holdTicks;

    public ArmDMainScreen(class_437 parent) {
        super(class_2561.method_43470("ArmItemCustomizer"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        // Clearing first keeps the lists matching only the buttons added below, and drops any hold
        // in progress.
        repeatControls.clear();
        scaleControls.clear();
        heldRepeat = null;
        holdTicks = 0;
        ArmDClient.ensureProfilesLoaded();
        int[] bounds = bounds();
        int x = bounds[0], y = bounds[1], w = bounds[2], h = bounds[3];
        int leftWidth = leftWidth(w);

        // The "+" in the top-right corner opens ProfileNameScreen with this screen as its parent.
        addButton("+", x + w - 34, y + 10, 24, 20, b -> field_22787.method_1507(new ProfileNameScreen(this)));

        var profiles = ProfileManager.profiles();
        // Profile rows are 28 px high below a 112 px reserve; for h=240 that gives (240-112)/28 =
        // 4 per page, and pages is a ceiling division that stays at least 1 with no profiles, so
        // the clamp keeps profilePage valid after deletions.
        int perPage = Math.max(1, (h - 112) / 28);
        int pages = Math.max(1, (profiles.size() + perPage - 1) / perPage);
        if (profilePage >= pages) profilePage = pages - 1;
        int start = profilePage * perPage;
        int end = Math.min(profiles.size(), start + perPage);
        ProfileManager.Profile active = ProfileManager.active();
        for (int i = start; i < end; i++) {
            ProfileManager.Profile profile = profiles.get(i);
            int py = y + 56 + (i - start) * 28;
            // The active profile is matched by name and marked with "▶ ".
            String prefix = active != null && active.name().equals(profile.name()) ? "▶ " : "";
            // Selecting builds a brand-new screen rather than a copy, so both page indexes return
            // to 0.
            addButton(prefix + trim(profile.name(), 20), x + 12, py, leftWidth - 48, 22, b -> {
                ProfileManager.select(profile.name());
                field_22787.method_1507(new ArmDMainScreen(parent));
            });
            // Deletion goes through ConfirmDeleteScreen, which gets this screen as its parent.
            addButton("×", x + leftWidth - 32, py, 20, 22, b -> field_22787.method_1507(new ConfirmDeleteScreen(this, profile.name())));
        }
        if (pages > 1) {
            // Page buttons clamp the index and then rebuild through copy() so the new page takes
            // effect.
            addButton("‹", x + 12, y + h - 34, 34, 20, b -> { profilePage = Math.max(0, profilePage - 1); field_22787.method_1507(copy()); });
            addButton("›", x + leftWidth - 46, y + h - 34, 34, 20, b -> { profilePage = Math.min(pages - 1, profilePage + 1); field_22787.method_1507(copy()); });
        }

        // With no active profile no item controls are built; method_25394 shows a hint in their
        // place.
        if (active == null) return;
        int rightX = x + leftWidth + 16;
        // Right pane width after a 16 px gap and a 14 px margin; for w=760 and leftWidth=200 it is
        // 530.
        int rightW = w - leftWidth - 30;
        // Below 250 px the two action buttons are stacked and everything under them moves down 20
        // px; method_25394 repeats the same test to place its hint line at the matching height.
        boolean narrow = rightW < 250;
        int actionY = y + 62;
        int actionH = 20;
        int iconLineY;
        int itemsStart;
        if (narrow) {
            addButton("Добавить предмет", rightX, actionY, rightW, actionH, b -> { ProfileManager.addHeldItem(field_22787); field_22787.method_1507(copy()); });
            addButton("Весь инвентарь", rightX, actionY + 24, rightW, actionH, b -> { ProfileManager.addAllInventory(field_22787); field_22787.method_1507(copy()); });
            iconLineY = y + 116;
            itemsStart = y + 138;
        } else {
            int gap = 8;
            // Each button takes half the pane minus the gap; for rightW=300 both come out at 146.
            int button1 = Math.max(90, (rightW - gap) / 2);
            int button2 = Math.max(80, rightW - button1 - gap);
            addButton("Добавить предмет", rightX, actionY, button1, 22, b -> { ProfileManager.addHeldItem(field_22787); field_22787.method_1507(copy()); });
            addButton("Весь инвентарь", rightX + button1 + gap, actionY, button2, 22, b -> { ProfileManager.addAllInventory(field_22787); field_22787.method_1507(copy()); });
            iconLineY = y + 96;
            itemsStart = y + 118;
        }

        // Entries are copied into a list so they can be paged by index; their order follows the
        // items() map's iteration order.
        var entries = new ArrayList<>(active.items().entrySet());
        int listBottom = y + h - 54;
        // Below 300 px each item takes two lines (name and × on top, −/scale/+ below) in 44 px;
        // otherwise one 24 px row.
        boolean compact = rightW < 300;
        int rowHeight = compact ? 44 : 24;
        // With h=460 the list spans 406-118 = 288 px: 12 rows per page in normal layout, 6 in
        // compact.
        int rows = Math.max(1, (listBottom - itemsStart) / rowHeight);
        int itemPages = Math.max(1, (entries.size() + rows - 1) / rows);
        if (itemPage >= itemPages) itemPage = itemPages - 1;
        int itemStart = itemPage * rows;
        int itemEnd = Math.min(entries.size(), itemStart + rows);
        for (int i = itemStart; i < itemEnd; i++) {
            var entry = entries.get(i);
            int entryY = itemsStart + (i - itemStart) * rowHeight;
            double scale = active.itemScale(entry.getKey());
            if (compact) {
                int controlsW = 24;
                // The name button's action does nothing; it only shows the trimmed name.
                addButton(trim(entry.getValue(), narrow ? 20 : 28), rightX, entryY, Math.max(60, rightW - controlsW - 4), 20, b -> {});
                addButton("×", rightX + rightW - controlsW, entryY, controlsW, 20, b -> { ProfileManager.removeItem(active.name(), entry.getKey()); field_22787.method_1507(copy()); });
                int secondY = entryY + 22;
                // Holds the scale button so the −/+ actions and the RepeatControl can relabel it
                // after each step.
                final class_4185[] scaleButtonRef = new class_4185[1];
                scaleButtonRef[0] = addButton("x" + formatScale(scale), rightX + 34, secondY, 58, 20, b -> openScaleEditor(active.name(), entry.getKey(), entry.getValue()));
                // The ScaleControl duplicates the scale button's rectangle so method_25402 can
                // intercept clicks on it.
                scaleControls.add(new ScaleControl(rightX + 34, secondY, 58, 20, active.name(), entry.getKey(), entry.getValue()));
                // Each step is ±0.5; the RepeatControl on the same rectangle, with direction -1 or
                // +1, lets a held press repeat it.
                addButton("−", rightX, secondY, 28, 20, b -> { adjustScale(active.name(), entry.getKey(), -0.5, scaleButtonRef[0]); });
                repeatControls.add(new RepeatControl(rightX, secondY, 28, 20, active.name(), entry.getKey(), -1, scaleButtonRef[0]));
                addButton("+", rightX + 98, secondY, 28, 20, b -> { adjustScale(active.name(), entry.getKey(), 0.5, scaleButtonRef[0]); });
                repeatControls.add(new RepeatControl(rightX + 98, secondY, 28, 20, active.name(), entry.getKey(), 1, scaleButtonRef[0]));
            } else {
                // Width of −, scale, + and × plus four 4 px gaps, 138 in total; for rightW=530 the
                // name gets 392.
                int controlsW = 24 + 24 + 50 + 24 + 4 * 4;
                int nameW = Math.max(70, rightW - controlsW);
                int bx = rightX;
                addButton(trim(entry.getValue(), 30), bx, entryY, nameW, 20, b -> {});
                bx += nameW + 4;
                final class_4185[] scaleButtonRef = new class_4185[1];
                // The scale label sits after − and its gap, at bx+28, the same x its ScaleControl
                // uses.
                scaleButtonRef[0] = addButton("x" + formatScale(scale), bx + 24 + 4, entryY, 50, 20, b -> openScaleEditor(active.name(), entry.getKey(), entry.getValue()));
                scaleControls.add(new ScaleControl(bx + 28, entryY, 50, 20, active.name(), entry.getKey(), entry.getValue()));
                addButton("−", bx, entryY, 24, 20, b -> { adjustScale(active.name(), entry.getKey(), -0.5, scaleButtonRef[0]); });
                repeatControls.add(new RepeatControl(bx, entryY, 24, 20, active.name(), entry.getKey(), -1, scaleButtonRef[0]));
                // Moves past −, gap, scale label and gap to the + slot.
                bx += 24 + 4 + 50 + 4;
                addButton("+", bx, entryY, 24, 20, b -> { adjustScale(active.name(), entry.getKey(), 0.5, scaleButtonRef[0]); });
                repeatControls.add(new RepeatControl(bx, entryY, 24, 20, active.name(), entry.getKey(), 1, scaleButtonRef[0]));
                bx += 24 + 4;
                addButton("×", bx, entryY, 24, 20, b -> { ProfileManager.removeItem(active.name(), entry.getKey()); field_22787.method_1507(copy()); });
            }
        }
        if (itemPages > 1) {
            // Item paging mirrors the profile paging above but anchors to the right pane.
            addButton("‹", rightX, y + h - 36, 34, 20, b -> { itemPage = Math.max(0, itemPage - 1); field_22787.method_1507(copy()); });
            addButton("›", rightX + rightW - 34, y + h - 36, 34, 20, b -> { itemPage = Math.min(itemPages - 1, itemPage + 1); field_22787.method_1507(copy()); });
        }
    }

    @Override
    public void method_25419() {
        // Ends any hold, then hands the parent screen to field_22787.method_1507.
        heldRepeat = null;
        holdTicks = 0;
        if (field_22787 != null) field_22787.method_1507(parent);
    }

    /**
     * Lets ConfirmDeleteScreen rebuild a main screen that returns to the same parent.
     */
    public class_437 rootParent() {
        return parent;
    }

    /**
     * Only the parent and the page indexes carry over; hold state and control lists are rebuilt by
     * method_25426.
     */
    private ArmDMainScreen copy() {
        ArmDMainScreen screen = new ArmDMainScreen(parent);
        screen.profilePage = profilePage;
        screen.itemPage = itemPage;
        return screen;
    }

    /**
     * Registers the button through method_37063 and returns it so callers can keep a reference for
     * relabelling.
     */
    private class_4185 addButton(String label, int x, int y, int w, int h, class_4185.class_4241 action) {
        class_4185 button = class_4185.method_46430(class_2561.method_43470(label), action).method_46434(x, y, w, h).method_46431();
        method_37063(button);
        return button;
    }

    @Override
    public boolean method_25402(class_11909 click, boolean handled) {
        double mouseX = click.comp_4798();
        double mouseY = click.comp_4799();
        // Scale labels are checked first; a hit returns true before super.method_25402 runs, so
        // the click is not passed on to the buttons.
        for (ScaleControl control : scaleControls) {
            if (control.contains(mouseX, mouseY)) {
                heldRepeat = null;
                holdTicks = 0;
                openScaleEditor(control.profileName, control.fingerprint, control.itemName);
                return true;
            }
        }
        // Only button 0 starts a hold; the loop records the control and still falls through to
        // super, so the press itself is stepped by the button's own action while the tick loop
        // adds only repeats.
        if (click.method_74245() == 0) {
            for (RepeatControl control : repeatControls) {
                if (control.contains(mouseX, mouseY)) {
                    heldRepeat = control;
                    holdTicks = 0;
                    break;
                }
            }
        }
        return super.method_25402(click, handled);
    }

    @Override
    public boolean method_25406(class_11909 click) {
        // Releasing button 0 ends any hold.
        if (click.method_74245() == 0) {
            heldRepeat = null;
            holdTicks = 0;
        }
        return super.method_25406(click);
    }

    @Override
    public void method_25393() {
        super.method_25393();
        if (heldRepeat == null) return;
        holdTicks++;
        // After an 8-tick hold, repeat the step every second tick
        if (holdTicks < 8) return;
        // With holdTicks at 8, 10, 12 and so on the step fires, so the first repeat lands on the
        // 8th tick after the press.
        if ((holdTicks - 8) % 2 == 0) adjustScale(heldRepeat.profileName, heldRepeat.fingerprint, heldRepeat.direction * 0.5, heldRepeat.scaleButton);
    }

    /**
     * Ignores the step if the named profile is no longer active, and reads the scale back after
     * writing so the label shows what the profile now holds rather than the requested sum.
     */
    private void adjustScale(String profileName, String fingerprint, double delta, class_4185 button) {
        ProfileManager.Profile active = ProfileManager.active();
        if (active == null || !active.name().equals(profileName)) return;
        ProfileManager.setItemScale(profileName, fingerprint, active.itemScale(fingerprint) + delta);
        double value = active.itemScale(fingerprint);
        if (button != null) button.method_25355(class_2561.method_43470("x" + formatScale(value)));
    }

    private void openScaleEditor(String profileName, String fingerprint, String itemName) {
        if (field_22787 == null) return;
        ProfileManager.Profile active = ProfileManager.active();
        // The editor starts at the active profile's stored scale, or at 1.0 when the named profile
        // is not active.
        double value = active != null && active.name().equals(profileName) ? active.itemScale(fingerprint) : 1.0D;
        field_22787.method_1507(new ScaleEditScreen(this, profileName, fingerprint, itemName, value));
    }

    /**
     * Hit box of a step button, with direction -1 or +1 and the scale button to relabel; contains
     * treats the right and bottom edges as outside.
     */
    private static final class RepeatControl {
        final int x;
        final int y;
        final int w;
        final int h;
        final String profileName;
        final String fingerprint;
        final int direction;
        final class_4185 scaleButton;

        RepeatControl(int x, int y, int w, int h, String profileName, String fingerprint, int direction, class_4185 scaleButton) {
            this.x = x;
            this.y = y;
            this.w = w;
            this.h = h;
            this.profileName = profileName;
            this.fingerprint = fingerprint;
            this.direction = direction;
            this.scaleButton = scaleButton;
        }

        boolean contains(double mx, double my) {
            return mx >= x && mx < x + w && my >= y && my < y + h;
        }
    }

    /**
     * Hit box of a scale label, carrying what openScaleEditor needs.
     */
    private static final class ScaleControl {
        final int x;
        final int y;
        final int w;
        final int h;
        final String profileName;
        final String fingerprint;
        final String itemName;

        ScaleControl(int x, int y, int w, int h, String profileName, String fingerprint, String itemName) {
            this.x = x;
            this.y = y;
            this.w = w;
            this.h = h;
            this.profileName = profileName;
            this.fingerprint = fingerprint;
            this.itemName = itemName;
        }

        boolean contains(double mx, double my) {
            return mx >= x && mx < x + w && my >= y && my < y + h;
        }
    }

    /**
     * Left empty: method_25394 fills the whole screen with BG itself.
     */
    @Override public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {}

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        int[] bounds = bounds();
        int x = bounds[0], y = bounds[1], w = bounds[2], h = bounds[3];
        int leftW = leftWidth(w);
        // Drawn back to front: backdrop, panel, left pane, a 1 px divider, then text, with super
        // drawing the buttons last so they sit on top.
        context.method_25294(0, 0, this.field_22789, this.field_22790, BG);
        context.method_25294(x, y, x + w, y + h, PANEL);
        context.method_25294(x, y, x + leftW, y + h, PANEL_2);
        context.method_25294(x + leftW, y + 44, x + leftW + 1, y + h - 10, DIVIDER);
        context.method_25303(this.field_22793, "ArmItemCustomizer", x + 14, y + 17, ACCENT);
        context.method_25303(this.field_22793, "Профили", x + 12, y + 42, MUTED);

        ProfileManager.Profile active = ProfileManager.active();
        if (active == null) {
            int rx = x + leftW + 18;
            context.method_25303(this.field_22793, "Нет активного профиля", rx, y + 62, TEXT);
            context.method_25303(this.field_22793, "Создайте его кнопкой + в правом верхнем углу.", rx, y + 82, MUTED);
        } else {
            int rx = x + leftW + 16;
            int rightW = w - leftW - 30;
            boolean narrow = rightW < 250;
            // Matches the 116/96 offsets method_25426 uses for the line under the action buttons.
            int infoY = narrow ? y + 116 : y + 96;
            context.method_25303(this.field_22793, trim(active.name(), 34), rx, y + 17, TEXT);
            context.method_25303(this.field_22793, "Отслеживается предметов: " + active.items().size(), rx, y + 38, MUTED);
            context.method_25303(this.field_22793, narrow ? "Клик по полю масштаба — точное значение" : "Удерживайте − / +; клик по полю масштаба — точное значение", rx, infoY, MUTED);
            String status = ProfileManager.status();
            // The status line appears only when non-blank, trimmed to 34 or 62 characters, just
            // above the item page buttons.
            if (!status.isBlank()) context.method_25303(this.field_22793, trim(status, narrow ? 34 : 62), rx, y + h - 49, ACCENT);
        }
        super.method_25394(context, mouseX, mouseY, delta);
    }

    private int[] bounds() {
        // The panel is the screen minus 20 px, clamped to 280–760 wide and 240–460 high, and
        // centred; a 400 px wide screen gives w=380 at x=10.
        int w = Math.max(280, this.field_22789 - 20);
        int h = Math.max(240, this.field_22790 - 20);
        w = Math.min(760, w);
        h = Math.min(460, h);
        return new int[]{(this.field_22789 - w) / 2, (this.field_22790 - h) / 2, w, h};
    }

    /**
     * A third of the width, clamped to 150..200: w=280 gives 150, w=760 gives 200.
     */
    private static int leftWidth(int w) {
        return Math.max(150, Math.min(200, w / 3));
    }

    private static String trim(String value, int max) {
        if (value == null) return "";
        // Longer strings keep max-1 characters plus "…", so "Diamond Sword" at 8 becomes
        // "Diamond…"; a max below 2 still keeps one character.
        return value.length() <= max ? value : value.substring(0, Math.max(1, max - 1)) + "…";
    }

    private static String formatScale(double value) {
        // Whole values print without decimals ("2"); others get two decimals, with Locale.ROOT
        // forcing a dot ("1.50").
        return Math.rint(value) == value ? Integer.toString((int) value) : String.format(Locale.ROOT, "%.2f", value);
    }
}
