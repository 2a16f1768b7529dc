// Stand-in for Minecraft's OrderedRenderCommandQueue (1.21.9+): where an item is submitted for drawing.
package net.minecraft;

public interface class_11659 {
    void submitItem(class_1799 stack, class_4587 matrices);
}
