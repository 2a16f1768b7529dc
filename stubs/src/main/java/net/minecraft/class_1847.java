// Stand-in for Minecraft's Potions: the potions the mods test and a few others, by id.
package net.minecraft;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Only a few potions are held here, while Minecraft's Potions registers every vanilla potion. byId
 * has no counterpart there, and any id outside this set gives null.
 */
public final class class_1847 {
    private static final Map<String, class_6880<class_1842>> BY_ID = new HashMap<>();

    public static final class_6880<class_1842> field_8996 = potion("slowness", new class_1293(class_1294.field_5909, 1800, 0));
    public static final class_6880<class_1842> field_8976 = potion("long_slowness", new class_1293(class_1294.field_5909, 4800, 0));
    public static final class_6880<class_1842> field_8989 = potion("strong_slowness", new class_1293(class_1294.field_5909, 400, 3));
    public static final class_6880<class_1842> field_8974 = potion("slow_falling", new class_1293(class_1294.field_5906, 1800, 0));
    public static final class_6880<class_1842> field_8964 = potion("long_slow_falling", new class_1293(class_1294.field_5906, 4800, 0));
    public static final class_6880<class_1842> field_8987 = potion("fire_resistance", new class_1293(class_1294.field_5918, 3600, 0));
    public static final class_6880<class_1842> field_8969 = potion("long_fire_resistance", new class_1293(class_1294.field_5918, 9600, 0));

    static {
        potion("water");
        potion("swiftness", new class_1293(class_1294.SPEED, 3600, 0));
        potion("turtle_master", new class_1293(class_1294.field_5909, 400, 3), new class_1293(class_1294.RESISTANCE, 400, 2));
    }

    private static class_6880<class_1842> potion(String name, class_1293... effects) {
        class_6880<class_1842> entry = new class_6880<>("minecraft:" + name, new class_1842(name, List.of(effects)));
        BY_ID.put("minecraft:" + name, entry);
        return entry;
    }

    /** The registered potion with this id, or null. */
    public static class_6880<class_1842> byId(String id) {
        return BY_ID.get(id.contains(":") ? id : "minecraft:" + id);
    }

    private class_1847() {}
}
