/*
 * Screen that takes a profile name, creates it through ProfileManager and opens a new
 * ArmDMainScreen, or goes back to parent on cancel. method_25426 places a text field and two
 * buttons around the screen centre, and method_25394 fills a dimmed backdrop and a panel and draws
 * two labels before the superclass method_25394.
 */
package me.elroto.item_drops_scale.armd;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;

public final class ProfileNameScreen extends class_437 {
    private final class_437 parent;
    private class_342 nameField;

    public ProfileNameScreen(class_437 parent) {
        super(class_2561.method_43470("Новый профиль"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        // Every position is an offset from the centre of field_22789 by field_22790, so the layout
        // follows those sizes.
        int cx = this.field_22789 / 2;
        int cy = this.field_22790 / 2;
        nameField = new class_342(this.field_22793, cx - 120, cy - 24, 240, 22, class_2561.method_43470("Имя профиля"));
        nameField.method_1880(32);
        this.method_37063(nameField);

        this.method_37063(class_4185.method_46430(class_2561.method_43470("Создать"), b -> {
            String name = nameField.method_1882().trim();
            // Input that is blank after trimming does nothing and leaves this screen open.
            if (!name.isEmpty()) {
                ProfileManager.create(name);
                // When parent is an ArmDMainScreen, the new main screen gets that screen's
                // rootParent(); otherwise it gets null.
                this.field_22787.method_1507(new ArmDMainScreen(parent instanceof ArmDMainScreen m ? m.rootParent() : null));
            }
        }).method_46434(cx - 120, cy + 10, 116, 22).method_46431());

        this.method_37063(class_4185.method_46430(class_2561.method_43470("Отмена"), b -> method_25419())
                .method_46434(cx + 4, cy + 10, 116, 22).method_46431());
    }

    @Override
    public void method_25419() {
        // Without field_22787 the call does nothing and this screen stays.
        if (this.field_22787 != null) this.field_22787.method_1507(parent);
    }

    /**
     * Left empty; the backdrop comes from the fills in method_25394.
     */
    @Override
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {}

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        int cx = this.field_22789 / 2;
        int cy = this.field_22790 / 2;
        // Fills come first and the superclass call comes last, so the panel, labels and widgets
        // are drawn over the backdrop.
        context.method_25294(0, 0, this.field_22789, this.field_22790, 0xC0101217);
        context.method_25294(cx - 145, cy - 70, cx + 145, cy + 56, 0xFF1A1F27);
        context.method_25303(this.field_22793, "Новый профиль", cx - 120, cy - 53, 0xFFF2F4F8);
        context.method_25303(this.field_22793, "Введите имя сервера/конфига", cx - 120, cy - 39, 0xFF9AA4B2);
        super.method_25394(context, mouseX, mouseY, delta);
    }
}
