// Stand-in for Minecraft's TextFieldWidget: an editable line of text with a length limit and a filter.
package net.minecraft;

import java.util.function.Predicate;

public class class_342 extends class_339 {
    private String text = "";
    private int maxLength = 32;
    private Predicate<String> predicate = s -> true;
    private int selectionStart, selectionEnd;

    public class_342(class_327 renderer, int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height, message);
    }

    public void method_1880(int maxLength) {
        this.maxLength = maxLength;
        if (text.length() > maxLength) text = text.substring(0, maxLength);
    }

    public void method_1890(Predicate<String> predicate) {
        this.predicate = predicate;
    }

    public void method_1852(String value) {
        if (!predicate.test(value)) return;
        text = value.length() > maxLength ? value.substring(0, maxLength) : value;
        selectionStart = selectionEnd = text.length();
    }

    public void method_1875(int cursor) {
        selectionStart = Math.max(0, Math.min(cursor, text.length()));
    }

    public void method_1884(int index) {
        selectionEnd = Math.max(0, Math.min(index, text.length()));
    }

    public String method_1882() {
        return text;
    }

    /** Types one character over the selection; the field refuses it past its length or when its filter says no. */
    @Override
    public boolean charTyped(char chr) {
        // This takes the character even when unfocused or not editable, unlike Minecraft's field,
        // which refuses it then.
        int from = Math.min(selectionStart, selectionEnd), to = Math.max(selectionStart, selectionEnd);
        String next = text.substring(0, from) + chr + text.substring(to);
        if (next.length() > maxLength || !predicate.test(next)) return false;
        text = next;
        selectionStart = selectionEnd = from + 1;
        return true;
    }

    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        // A hit here leaves the cursor alone, while the real field moves it to the clicked spot.
        return isMouseOver(click.comp_4798(), click.comp_4799());
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.drawWidget("[" + getMessage().getString() + ": " + text + (focused ? "_" : "") + "]");
    }
}
