// Stand-in for Minecraft's MatrixStack: a stack of transforms; only the uniform scale is kept.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;

public class class_4587 {
    private final Deque<float[]> stack = new ArrayDeque<>();

    public class_4587() {
        stack.push(new float[]{1f, 1f, 1f});
    }

    public void method_22903() {
        stack.push(stack.peek().clone());
    }

    public void method_22909() {
        stack.pop();
    }

    public void method_22905(float x, float y, float z) {
        float[] top = stack.peek();
        top[0] *= x;
        top[1] *= y;
        top[2] *= z;
    }

    /** The scale of the current entry (along x; the mods scale uniformly). */
    public float scale() {
        return stack.peek()[0];
    }

    public int depth() {
        return stack.size();
    }
}
