/*
 * Asks for confirmation before a profile is deleted: the confirm button calls
 * ProfileManager.delete and then hands field_22787.method_1507 a fresh ArmDMainScreen, while the
 * cancel button and method_25419 hand back the screen that opened this one.
 */
package me.elroto.item_drops_scale.armd;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

public final class ConfirmDeleteScreen extends class_437 {
    private final class_437 parent;
    private final String profileName;

    public ConfirmDeleteScreen(class_437 parent, String profileName) {
        super(class_2561.method_43470("Удаление профиля"));
        this.parent = parent;
        this.profileName = profileName;
    }

    @Override
    protected void method_25426() {
        int x = this.field_22789 / 2;
        int y = this.field_22790 / 2;
        method_37063(class_4185.method_46430(class_2561.method_43470("Удалить"), b -> {
            ProfileManager.delete(profileName);
            // A fresh main screen is built so it lists profiles without the deleted one; when the
            // parent is an ArmDMainScreen it keeps that screen's own parent, otherwise null.
            field_22787.method_1507(new ArmDMainScreen(parent instanceof ArmDMainScreen m ? m.rootParent() : null));
        }).method_46434(x - 120, y + 12, 116, 22).method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43470("Отмена"), b -> method_25419()).method_46434(x + 4, y + 12, 116, 22).method_46431());
    }

    @Override
    public void method_25419() {
        if (field_22787 != null) field_22787.method_1507(parent);
    }

    /**
     * Left empty: method_25394 draws its own dimmed backdrop.
     */
    @Override public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {}

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        int x = this.field_22789 / 2;
        int y = this.field_22790 / 2;
        context.method_25294(0, 0, this.field_22789, this.field_22790, 0xC0101217);
        // A 300×120 box centred on the screen, with the buttons at y+12 inside its lower half.
        context.method_25294(x - 150, y - 62, x + 150, y + 58, 0xFF1A1F27);
        context.method_25303(this.field_22793, "Удалить профиль «" + profileName + "»?", x - 126, y - 37, 0xFFF2F4F8);
        context.method_25303(this.field_22793, "Это действие нельзя отменить.", x - 126, y - 20, 0xFFB0BAC8);
        super.method_25394(context, mouseX, mouseY, delta);
    }
}
