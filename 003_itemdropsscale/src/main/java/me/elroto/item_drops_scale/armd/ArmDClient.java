/*
 * Client entry point that registers two key bindings and a handler that runs at the end of each
 * client tick. Each tick, the handler stores the client, opens ArmDMainScreen when the open key
 * fires, and calls ProfileManager.addHoveredItem when the quick-save key fires. Quick save fires
 * either through the binding's own press check or through a direct poll of the bound key. Profiles
 * are loaded once, lazily, before either action runs. If registration throws, bootstrapFailed
 * makes the handler return early.
 */
package me.elroto.item_drops_scale.armd;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_437;

public final class ArmDClient implements ClientModInitializer {
    private static class_304 openGuiKey;
    private static class_304 quickSaveKey;
    /**
     * Holds the raw physical state seen on the previous tick and is used for press-edge detection.
     */
    private static boolean quickPhysicalDown;
    /**
     * Both flags are volatile, so the double-checked read in ensureProfilesLoaded and the early
     * return in the tick handler see writes made by other threads.
     */
    private static volatile boolean profilesLoaded;
    private static volatile boolean bootstrapFailed;
    private static volatile class_310 client;

    @Override
    public void onInitializeClient() {
        try {
            class_304.class_11900 category = class_304.class_11900.method_74698(class_2960.method_60655("armitemcustomizer", "armd"));
            openGuiKey = KeyBindingHelper.registerKeyBinding(new class_304("key.armitemcustomizer.open_gui", 344, category));
            // A default code of -1 leaves quick save without a key until the user assigns one. A
            // negative code also makes the physical poll return false.
            quickSaveKey = KeyBindingHelper.registerKeyBinding(new class_304("key.armitemcustomizer.quick_save", -1, category));
            ClientTickEvents.END_CLIENT_TICK.register(ArmDClient::onEndClientTick);
            System.out.println("[ArmItemCustomizer] Keybinds and client tick handler registered successfully.");
        } catch (Throwable t) {
            bootstrapFailed = true;
            System.err.println("[ArmItemCustomizer] Client bootstrap disabled after an initialization error: " + t);
            t.printStackTrace();
        }
    }

    private static void onEndClientTick(class_310 mc) {
        client = mc;
        if (bootstrapFailed || mc == null) return;

        try {
            if (openGuiKey != null && openGuiKey.method_1436()) {
                ensureProfilesLoaded();
                // The screen shown now becomes the parent of the new screen.
                class_437 parent = mc.field_1755;
                mc.method_1507(new ArmDMainScreen(parent));
            }

            boolean vanillaQuickSave = quickSaveKey != null && quickSaveKey.method_1436();
            boolean rawDown = quickSaveKey != null && isBoundKeyPhysicallyDown(mc, quickSaveKey);
            // Trigger only on the press edge of the physical key.
            boolean physicalQuickSave = rawDown && !quickPhysicalDown;
            // The state is updated on every tick, even when nothing fires, so the next tick
            // compares against current input.
            quickPhysicalDown = rawDown;

            // When both checks are true in the same tick, the item is still added only once.
            if (vanillaQuickSave || physicalQuickSave) {
                ensureProfilesLoaded();
                ProfileManager.addHoveredItem(mc);
            }
        } catch (Throwable t) {
            // Errors are logged and swallowed, so the handler runs again on the next tick.
            System.err.println("[ArmItemCustomizer] Ignored client action error: " + t);
        }
    }

    // Polls the bound key or mouse button directly, so it also works while a screen is open.
    private static boolean isBoundKeyPhysicallyDown(class_310 mc, class_304 binding) {
        // Any reflective failure, missing method or null step returns false, which counts as "not
        // pressed".
        try {
            Object boundKey = readField(binding, "field_1655");
            if (boundKey == null) return false;

            Method getCode = findNoArg(boundKey.getClass(), "method_1444");
            Method getCategory = findNoArg(boundKey.getClass(), "method_1442");
            if (getCode == null || getCategory == null) return false;

            int code = ((Number) getCode.invoke(boundKey)).intValue();
            // A negative code means no key is assigned, so the poll reports not pressed.
            if (code < 0) return false;
            Object category = getCategory.invoke(boundKey);

            Method getWindow = findNoArg(mc.getClass(), "method_22683");
            if (getWindow == null) return false;
            Object window = getWindow.invoke(mc);
            if (window == null) return false;
            Method getHandle = findNoArg(window.getClass(), "method_4490");
            if (getHandle == null) return false;
            long handle = ((Number) getHandle.invoke(window)).longValue();

            try {
                Class<?> typeCls = Class.forName("net.minecraft.class_3675$class_307");
                Field mouseField = typeCls.getDeclaredField("field_1672");
                mouseField.setAccessible(true);
                // The category is compared by identity with the static mouse category constant. If
                // that lookup fails, the check falls through to the keyboard path.
                if (category == mouseField.get(null)) {
                    int state = ((Number) Class.forName("org.lwjgl.glfw.GLFW")
                            .getMethod("glfwGetMouseButton", long.class, int.class)
                            .invoke(null, handle, code)).intValue();
                    // A GLFW mouse-button state of 1 is GLFW_PRESS.
                    return state == 1;
                }
            } catch (Throwable ignored) {}

            Class<?> inputCls = Class.forName("net.minecraft.class_3675");
            try {
                Class<?> windowCls = Class.forName("net.minecraft.class_1041");
                Method isKeyDown = inputCls.getDeclaredMethod("method_15987", windowCls, int.class);
                isKeyDown.setAccessible(true);
                return Boolean.TRUE.equals(isKeyDown.invoke(null, window, code));
            } catch (NoSuchMethodException ignored) {}

            // Older versions take the raw window handle instead of the window object.
            Method isKeyDownHandle = inputCls.getDeclaredMethod("method_15987", long.class, int.class);
            isKeyDownHandle.setAccessible(true);
            return Boolean.TRUE.equals(isKeyDownHandle.invoke(null, handle, code));
        } catch (Throwable ignored) {
            return false;
        }
    }

    /**
     * Double-checked locking runs the load at most once. The finally block sets the flag even when
     * load throws, so a failed load is never retried and the profile list stays as load left it.
     */
    public static void ensureProfilesLoaded() {
        if (profilesLoaded) return;
        synchronized (ArmDClient.class) {
            if (profilesLoaded) return;
            try {
                ProfileManager.load();
            } catch (Throwable t) {
                System.err.println("[ArmItemCustomizer] Could not load profiles; continuing with an empty profile list: " + t);
            } finally {
                profilesLoaded = true;
            }
        }
    }

    /**
     * Returns the client stored by the last tick. Otherwise it calls the static getter, caches the
     * result and returns it, or returns null if that getter throws.
     */
    public static class_310 client() {
        class_310 cached = client;
        if (cached != null) return cached;
        try {
            cached = class_310.method_1551();
            client = cached;
        } catch (Throwable ignored) {
            return null;
        }
        return cached;
    }

    /**
     * Walks up from the runtime class, so private fields declared in superclasses are found. It
     * returns null both when the field is absent and when its value is null.
     */
    private static Object readField(Object target, String fieldName) throws Exception {
        Class<?> cls = target.getClass();
        while (cls != null) {
            try {
                Field f = cls.getDeclaredField(fieldName);
                f.setAccessible(true);
                return f.get(target);
            } catch (NoSuchFieldException ignored) {
                cls = cls.getSuperclass();
            }
        }
        return null;
    }

    /**
     * Uses getDeclaredMethod, so non-public methods are found, and the declaration in the
     * most-derived class wins. It returns null when no class in the chain declares the method.
     */
    private static Method findNoArg(Class<?> cls, String name) {
        Class<?> c = cls;
        while (c != null) {
            try {
                Method m = c.getDeclaredMethod(name);
                m.setAccessible(true);
                return m;
            } catch (NoSuchMethodException ignored) {
                c = c.getSuperclass();
            }
        }
        return null;
    }
}
