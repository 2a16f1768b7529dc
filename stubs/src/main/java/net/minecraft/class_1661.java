// Stand-in for Minecraft's PlayerInventory: the player's 36 main slots and the selected one.
package net.minecraft;

public class class_1661 {
    private final class_1799[] main = new class_1799[36];
    public int selectedSlot;

    public class_1661() {
        java.util.Arrays.fill(main, class_1799.field_8037);
    }

    public int method_5439() {
        return main.length;
    }

    public class_1799 method_5438(int slot) {
        return main[slot];
    }

    /** Puts the stack in the first empty slot and returns that slot, or -1 when the inventory is full. */
    public int insertStack(class_1799 stack) {
        for (int i = 0; i < main.length; i++) {
            if (main[i].method_7960()) {
                main[i] = stack;
                return i;
            }
        }
        return -1;
    }
}
