// Stand-in for Minecraft's Registries: the item and data component type registries.
package net.minecraft;

public final class class_7923 {
    public static final class_2378<class_1792> field_41178 = new class_2378<>();
    public static final class_2378<class_9331<?>> field_49658 = new class_2378<>();

    static {
        // Filling the registries is the job of the classes that declare their entries.
        try {
            Class.forName("net.minecraft.class_1802");
            Class.forName("net.minecraft.class_9334");
        } catch (ClassNotFoundException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    private class_7923() {}
}
