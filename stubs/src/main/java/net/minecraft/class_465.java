// Stand-in for Minecraft's HandledScreen: a screen of inventory slots, with the slot under the mouse.
package net.minecraft;

public abstract class class_465 extends class_437 {
    protected class_1735 field_2787;

    protected class_465(class_2561 title) {
        super(title);
    }
}
