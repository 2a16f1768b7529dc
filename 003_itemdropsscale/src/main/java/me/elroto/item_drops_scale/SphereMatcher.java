/*
 * Classifies an item stack as a sphere id by searching a text dump of its data components for
 * known substrings, and caches the answer per stack object. match checks the cache, builds the
 * dump with dumpComponents when needed, and returns the id of the first TOKENS row with a
 * substring that occurs in the dump. dumpComponents finds a one-argument component getter on the
 * stack, calls it with each static key of the component-type class, and joins the string forms of
 * the results.
 */
package me.elroto.item_drops_scale;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.WeakHashMap;

public final class SphereMatcher {
    private SphereMatcher() {}

    /**
     * Entries are dropped once their stack key is no longer strongly reachable. WeakHashMap is not
     * synchronized, so every access goes through a synchronized block on the map. A null answer
     * (no match) is stored too.
     */
    private static final Map<Object, String> CACHE = new WeakHashMap<>();

    // First entry of each row is the sphere id; the rest are substrings searched for in the component dump.
    private static final String[][] TOKENS = new String[][]{
        {"epic", "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvMTYzYmNhZjZkMjY3OWQ4ZDdkOWJmNmE0NzRhNDhhNzdhOGU5MTc0N2ExMDg0YzA5MjU2ZWJjODZjYjc0ODExIn19fQ==", "163bcaf6d2679d8d7d9bf6a474a48a77a8e91747a1084c09256ebc86cb74811", "Haste2", "эпическая_сфера_спешка"},
        {"immortality", "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvODNlZDRjZTIzOTMzZTY2ZTA0ZGYxNjA3MDY0NGY3NTk5ZWViNTUzMDdmN2VhZmU4ZDkyZjQwZmIzNTIwODYzYyJ9fX0=", "83ed4ce23933e66e04df16070644f7599eeb55307f7eafe8d92f40fb3520863c", "Immortal", "сфера_имморталити"},
        {"ammortality", "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvZWE2MmI5ZGU2YTI2Yjg2ODY5Y2EyMmVhNDBmMWJkZTgwYTA0MzBhNTQ1NDdiZWNjZThmZGE4NzA3Nzc3MjU4ZiJ9fX0=", "ea62b9de6a26b86869ca22ea40f1bde80a0430a54547becce8fda8707777258f", "Armortality", "сфера_арморталити"},
        {"common", "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvOWU5NTI5M2FjYmNkNGY1NWZhZjU5NDdiZmM1MTM1MDM4YjI3NWE3YWI4MTA4NzM0MWI5ZWM2ZTQ1M2U4MzkifX19", "9e95293acbcd4f55faf5947bfc5135038b275a7ab81087341b9ec6e453e839", "обычная_сфера_спешка"},
        {"mythic", "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvZmFmZjJlYjQ5OGU1YzZhMDQ0ODRmMGM5Zjc4NWI0NDg0NzlhYjIxM2RmOTVlYzkxMTc2YTMwOGExMmFkZDcwIn19fQ==", "faff2eb498e5c6a04484f0c9f785b448479ab213df95ec91176a308a12add70", "Mythical3", "мифическая_сфера3"},
        {"legendary", "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvZGM5MzY1NjQyYzZlZGRjZmVkZjViNWUxNGUyYmM3MTI1N2Q5ZTRhMzM2M2QxMjNjNmYzM2M1NWNhZmJmNmQifX19", "dc9365642c6eddcfedf5b5e14e2bc71257d9e4a3363d123c6f33c55cafbf6d", "AttackSpeed2Armor2", "легендарная_сфера_скоростьатаки2_броня2"},
        {"cerber", "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvYjA5NWE3ZmQ5MGRhYTFiYmU3MDY5MDg5NzQwZTA1ZDBiZmM2NjI5NmVlM2M0MGVlNzFhNGUwYTY2MTZiMmJiYyJ9fX0=", "b095a7fd90daa1bbe7069089740e05d0bfc66296ee3c40ee71a4e0a6616b2bbc", "Cerber", "сфера_цербера"},
    };

    public static String match(Object stack) {
        if (stack == null) return null;
        // containsKey is used instead of checking get for null, so a cached "no match" is returned
        // without building the dump again.
        synchronized (CACHE) { if (CACHE.containsKey(stack)) return CACHE.get(stack); }
        String dump = dumpComponents(stack);
        String result = null;
        // Rows are tried in order, so row order sets priority: a dump containing both "Cerber" and
        // "Haste2" yields "epic".
        outer: for (String[] pack : TOKENS) {
            // The index starts at 1 because entry 0 is the id to return, not a search token.
            for (int i = 1; i < pack.length; i++) if (dump.contains(pack[i])) { result = pack[0]; break outer; }
        }
        synchronized (CACHE) { CACHE.put(stack, result); }
        return result;
    }

    // Collects the string form of every data component on the stack, plus the stack itself.
    private static String dumpComponents(Object stack) {
        // 512 is only the starting capacity; the builder grows as needed.
        StringBuilder out = new StringBuilder(512);
        try {
            Method cmp = null;
            // The getter is looked up by its exact name first, taking the first public
            // one-argument method with that name.
            for (Method m : stack.getClass().getMethods()) if (m.getName().equals("method_58694") && m.getParameterCount()==1) { cmp = m; break; }
            // As a fallback, the first public method whose single parameter has that class name
            // and that returns a value is used.
            if (cmp == null) for (Method m : stack.getClass().getMethods()) if (m.getParameterCount()==1 && m.getReturnType()!=void.class && m.getParameterTypes()[0].getName().equals("net.minecraft.class_9331")) { cmp = m; break; }
            if (cmp != null) {
                Class<?> dc = Class.forName("net.minecraft.class_9334");
                for (Field f : dc.getFields()) {
                    // Keys are read with f.get(null), which only works on static fields.
                    if (!Modifier.isStatic(f.getModifiers())) continue;
                    Object key; try { key = f.get(null); } catch (Throwable t) { continue; }
                    // This skips static fields that are not key instances the getter accepts.
                    if (key==null || !cmp.getParameterTypes()[0].isInstance(key)) continue;
                    // Each call is guarded separately, so a key that throws is skipped without
                    // ending the loop.
                    try { Object comp = cmp.invoke(stack, key); if (comp!=null) out.append(String.valueOf(comp)).append('\n'); } catch (Throwable ignored) {}
                }
            }
        } catch (Throwable ignored) {}
        // The stack's own string is appended even when reflection found nothing. If that also
        // throws, the dump is empty and match returns null.
        try { out.append(stack.toString()); } catch (Throwable ignored) {}
        return out.toString();
    }
}
