// Stand-in for Minecraft's PlayerEntity (the client player): inventory, main hand and chat messages.
package net.minecraft;

public class class_1657 extends class_1297 {
    private final class_1661 inventory = new class_1661();

    public class_1657() {
        super(new class_243(0, 0, 0));
    }

    public class_1661 method_31548() {
        return inventory;
    }

    public class_1799 method_6047() {
        return inventory.method_5438(inventory.selectedSlot);
    }

    public void method_7353(class_2561 message, boolean overlay) {
        class_310.method_1551().addMessage((overlay ? "[actionbar] " : "[chat] ") + message.getString());
    }
}
