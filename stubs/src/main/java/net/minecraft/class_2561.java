// Stand-in for Minecraft's Text: a piece of chat/screen text that renders to a plain string.
package net.minecraft;

public interface class_2561 {
    String getString();

    static class_2561 method_30163(String string) {
        return method_43470(string);
    }

    static class_5250 method_43470(String string) {
        return new class_5250(string);
    }

    default class_5250 method_27661() {
        return new class_5250("").method_10852(this);
    }
}
