// Stand-in for Minecraft's ItemTags: the tool and armor tags the mods test, with the stand-in items in them.
package net.minecraft;

import java.util.Set;

/**
 * Members are fixed here and hold only the diamond sword and helmet, so most tags are empty, while
 * Minecraft fills its tags from data packs.
 */
public final class class_3489 {
    public static final class_6862<class_1792> field_42611 = tag("swords", "diamond_sword");
    public static final class_6862<class_1792> field_42612 = tag("axes");
    public static final class_6862<class_1792> field_42613 = tag("pickaxes");
    public static final class_6862<class_1792> field_42614 = tag("shovels");
    public static final class_6862<class_1792> field_42615 = tag("hoes");
    public static final class_6862<class_1792> field_63257 = tag("spears");
    public static final class_6862<class_1792> field_48294 = tag("head_armor", "diamond_helmet");
    public static final class_6862<class_1792> field_48295 = tag("chest_armor");
    public static final class_6862<class_1792> field_48296 = tag("leg_armor");
    public static final class_6862<class_1792> field_48297 = tag("foot_armor");
    public static final class_6862<class_1792> field_48299 = tag("enchantable/foot_armor");
    public static final class_6862<class_1792> field_48300 = tag("enchantable/leg_armor");
    public static final class_6862<class_1792> field_48301 = tag("enchantable/chest_armor");
    public static final class_6862<class_1792> field_48302 = tag("enchantable/head_armor", "diamond_helmet");
    public static final class_6862<class_1792> field_48303 = tag("enchantable/armor", "diamond_helmet");
    public static final class_6862<class_1792> field_48304 = tag("enchantable/mining");
    public static final class_6862<class_1792> field_48306 = tag("enchantable/weapon", "diamond_sword");

    private static class_6862<class_1792> tag(String id, String... items) {
        Set<String> members = new java.util.HashSet<>();
        for (String item : items) members.add("minecraft:" + item);
        return new class_6862<>(class_2960.method_60655("minecraft", id), members);
    }

    private class_3489() {}
}
