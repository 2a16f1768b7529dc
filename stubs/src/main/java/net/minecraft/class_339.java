// Stand-in for Minecraft's ClickableWidget: a widget with bounds and a message.
package net.minecraft;

public abstract class class_339 implements class_364, class_4068 {
    protected final int x, y, width, height;
    private class_2561 message;
    protected boolean focused;

    protected class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public class_2561 getMessage() {
        return message;
    }

    public void method_25355(class_2561 message) {
        this.message = message;
    }

    public double centerX() {
        return x + width / 2.0;
    }

    public double centerY() {
        return y + height / 2.0;
    }

    @Override
    public boolean isMouseOver(double mx, double my) {
        // Only the bounds are checked here, while Minecraft's widget also requires it to be active
        // and visible.
        return mx >= x && my >= y && mx < x + width && my < y + height;
    }

    @Override
    public void setFocused(boolean focused) {
        this.focused = focused;
    }
}
