// Stand-in for Minecraft's StatusEffects: the effects the mods test, and those the stand-in potions hold.
package net.minecraft;

public final class class_1294 {
    public static final class_6880<class_1291> field_5909 = effect("slowness");
    public static final class_6880<class_1291> field_5906 = effect("slow_falling");
    public static final class_6880<class_1291> field_5918 = effect("fire_resistance");
    static final class_6880<class_1291> RESISTANCE = effect("resistance");
    static final class_6880<class_1291> SPEED = effect("speed");

    private static class_6880<class_1291> effect(String id) {
        return new class_6880<>("minecraft:" + id, new class_1291());
    }

    private class_1294() {}
}
