// Stand-in for Minecraft's VertexConsumerProvider: where an item is drawn; the stand-in renderer records it.
package net.minecraft;

public interface class_4597 {
    void drawItem(class_1799 stack, class_4587 matrices);
}
