// Stand-in for Minecraft's Item: a registered item type; its default stack and name come from its id.
package net.minecraft;

import java.util.Map;

public class class_1792 {
    public class_1799 method_7854() {
        return new class_1799(this);
    }

    public class_2561 method_7864(class_1799 stack) {
        return defaultName();
    }

    /** The English name the game's language file gives, made from the id ("diamond_sword" -> "Diamond Sword"). */
    class_2561 defaultName() {
        StringBuilder name = new StringBuilder();
        for (String word : class_7923.field_41178.method_10221(this).path().split("_")) {
            if (name.length() > 0) name.append(' ');
            name.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return class_2561.method_43470(name.toString());
    }

    Map<class_9331<?>, Object> defaultComponents() {
        return Map.of(class_9334.field_50239, defaultName());
    }
}
