// Stand-in for Minecraft's DataComponentTypes: the item data components the mods read, by id.
package net.minecraft;

import java.util.List;
import java.util.Map;

public final class class_9334 {
    public static final class_9331<String> field_49628 = register("custom_data");
    public static final class_9331<Integer> field_49629 = register("damage");
    public static final class_9331<class_2561> field_49631 = register("custom_name");
    public static final class_9331<class_2561> field_50239 = register("item_name");
    public static final class_9331<class_2960> field_54199 = register("item_model");
    public static final class_9331<List<class_2561>> field_49632 = register("lore");
    public static final class_9331<class_1844> field_49651 = register("potion_contents");
    /** minecraft:profile (a head's owner and textures); its intermediary name is not known here. */
    public static final class_9331<Map<String, String>> PROFILE = register("profile");

    private static <T> class_9331<T> register(String id) {
        return class_7923.field_49658.register("minecraft:" + id, new class_9331<>("minecraft:" + id));
    }

    private class_9334() {}
}
