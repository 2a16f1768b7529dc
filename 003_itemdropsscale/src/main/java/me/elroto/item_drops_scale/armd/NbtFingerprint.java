/*
 * Reduces an item stack object, reached only through reflection, to a Result whose fingerprint
 * string is used to match it. of() reads the item id and, for the listed weapon, armor and tool
 * ids, returns a plain "id:" fingerprint. Other stacks get identity keys gathered from changed
 * components, component differences, custom names, lore, texture hashes, profile UUIDs and an
 * optional SphereMatcher key, and these keys are packed into a sorted "multi:" fingerprint. The
 * only mutable shared state is a synchronized weak cache from item object to id string. Reflection
 * failures are caught close to where they happen, so a missing method yields fewer keys or a null
 * Result rather than an exception.
 */
package me.elroto.item_drops_scale.armd;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HexFormat;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class NbtFingerprint {
    private NbtFingerprint() {}

    /**
     * custom is true only for multi fingerprints; debugData holds the newline-joined keys, or just
     * the id for id-only results.
     */
    public record Result(String fingerprint, String displayName, String debugData, boolean custom, String itemId) {}
    /**
     * Both component readers skip these ids, so changes in wear or repair cost never alter a
     * fingerprint.
     */
    private static final String[] VOLATILE_COMPONENTS = new String[] {
            "minecraft:damage",
            "minecraft:repair_cost"
    };
    /**
     * Weak keys let item objects be collected; the synchronized wrapper guards concurrent access
     * from itemId.
     */
    private static final Map<Object,String> ITEM_ID_CACHE = Collections.synchronizedMap(new WeakHashMap<>());
    /**
     * The texture URL prefix is optional, so a bare 64-hex-digit hash also matches and group 1 is
     * always just the hash.
     */
    private static final Pattern TEXTURE_HASH = Pattern.compile("(?i)(?:textures\\.minecraft\\.net/texture/)?([0-9a-f]{64})");
    /**
     * Only runs of at least 80 Base64 characters are decoded when searching for texture hashes;
     * shorter runs are ignored.
     */
    private static final Pattern BASE64_TOKEN = Pattern.compile("[A-Za-z0-9+/]{80,}={0,2}");

    /**
     * Returns null for a null or empty stack, a blank id, any thrown error, and a player head that
     * produced no identity keys; a head with only a sphere or weak key still gets a multi result.
     */
    public static Result of(Object st) {
        if (st == null) return null;
        try {
            if (isEmpty(st)) return null;
            String id = itemId(st);
            if (id == null || id.isBlank()) return null;
            // Оружие, броня и подобные предметы матчим только по id.
            if (preferIdOnly(id)) return idResult(st, id);
            List<String> keys = customIdentityKeys(st, id);
            if (!keys.isEmpty()) {
                String fingerprint = packMultiFingerprint(id, keys);
                return new Result(fingerprint, stackDisplayName(st, id), String.join("\n", keys), true, id);
            }
            // A head with no identity keys gets no Result at all instead of the shared "id:"
            // fingerprint that every plain head would have.
            if ("minecraft:player_head".equals(id)) return null;
            return idResult(st, id);
        } catch (Throwable ignored) { return null; }
    }

    private static Result idResult(Object st, String id) {
        return new Result("id:" + id, stackDisplayName(st,id), id, false, id);
    }

    /**
     * Suffix checks ignore the namespace, so any id ending in "_sword" or another listed suffix
     * matches, not only minecraft: ones.
     */
    private static boolean preferIdOnly(String id) {
        if (id == null) return false;
        return id.endsWith("_sword") || id.endsWith("_axe") || id.endsWith("_pickaxe")
                || id.endsWith("_shovel") || id.endsWith("_hoe")
                || id.endsWith("_helmet") || id.endsWith("_chestplate")
                || id.endsWith("_leggings") || id.endsWith("_boots")
                || id.equals("minecraft:mace") || id.equals("minecraft:trident")
                || id.equals("minecraft:bow") || id.equals("minecraft:crossbow")
                || id.equals("minecraft:shield") || id.equals("minecraft:elytra");
    }

    /**
     * Texture hashes are taken from every part before the '=' check, so parts with no key, a blank
     * value or a "<removed>" value still contribute texture keys; the other component kinds are
     * hashed by value, and lore is collected for the later keys.
     */
    private static List<String> customIdentityKeys(Object st, String id) {
        LinkedHashSet<String> keys = new LinkedHashSet<>();
        List<String> parts = componentParts(st);
        StringBuilder freeform = new StringBuilder();
        for (String part : parts) {
            if (part == null || part.isBlank()) continue;
            for (String texture : textureHashes(part)) keys.add("texture:" + texture);
            int eq = part.indexOf('=');
            if (eq <= 0) continue;
            String comp = part.substring(0, eq).trim().toLowerCase(Locale.ROOT);
            String value = part.substring(eq + 1).trim();
            if (value.isBlank() || "<removed>".equals(value)) continue;
            switch (comp) {
                case "minecraft:custom_data" -> keys.add("customdata:" + hash(value));
                case "minecraft:item_model" -> keys.add("itemmodel:" + hash(value));
                case "minecraft:custom_model_data" -> keys.add("modeldata:" + hash(value));
                case "minecraft:profile" -> {
                    String uuid = firstUuid(value);
                    if (uuid != null) keys.add("profileid:" + uuid);
                }
                case "minecraft:lore" -> freeform.append(value);
                default -> {}
            }
        }
        // For heads the SphereMatcher result stands in for the name and lore keys, which are
        // suppressed below.
        if ("minecraft:player_head".equals(id)) {
            String sphere = sphereMatcherKey(st);
            if (usableName(sphere)) keys.add("sphere:" + hash(normalizeIdentity(sphere)));
        }
        String visibleName = stackDisplayName(st, id);
        String baseName = baseDisplayName(st, id);
        // A name is explicit only if it differs from the base name after colour codes, whitespace
        // and case are normalized; e.g. "§aDiamond" with base name "Diamond" normalizes to
        // "diamond" on both sides and gives no name key.
        boolean explicitName = usableName(visibleName) && !normalizeIdentity(visibleName).equals(normalizeIdentity(baseName));
        if (explicitName && !"minecraft:player_head".equals(id)) keys.add("name:" + hash(normalizeIdentity(visibleName)));
        if (freeform.length() > 0 && !"minecraft:player_head".equals(id)) keys.add("lore:" + hash(normalizeIdentity(freeform.toString())));
        // The weak key joins the normalized visible name with the raw lore and is added for heads
        // too, so a renamed head or a head with lore still gets a key.
        if (explicitName || freeform.length() > 0) keys.add("weak:" + hash(normalizeIdentity(visibleName) + "|" + freeform));
        ArrayList<String> out = new ArrayList<>(keys);
        // Sorting makes the fingerprint independent of discovery order, so the same key set always
        // packs to the same string.
        Collections.sort(out);
        return out;
    }

    private static String packMultiFingerprint(String id, List<String> keys) {
        return "multi:" + id + "|" + String.join(",", keys);
    }

    private static String firstUuid(String value) {
        if (value == null) return null;
        // Only the hyphenated 8-4-4-4-12 form matches; a UUID written without dashes is not found.
        Matcher m = Pattern.compile("(?i)([0-9a-f]{8}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{12})").matcher(value);
        return m.find() ? m.group(1).toLowerCase(Locale.ROOT) : null;
    }

    /**
     * A null value hashes as the empty string; if SHA-256 cannot be computed, the fallback is the
     * hex String.hashCode, which is a much shorter key.
     */
    private static String hash(String value) {
        try { return sha256(value == null ? "" : value); }
        catch (Throwable t) { return Integer.toHexString(String.valueOf(value).hashCode()); }
    }

    private static List<String> textureHashes(String blob) {
        LinkedHashSet<String> out = new LinkedHashSet<>();
        // The LinkedHashSet keeps first-found order and drops repeats, so a hash seen both in
        // plain text and inside a Base64 token is listed once.
        if (blob == null || blob.isBlank()) return new ArrayList<>();
        Matcher m = TEXTURE_HASH.matcher(blob);
        while (m.find()) out.add(m.group(1).toLowerCase(Locale.ROOT));
        // Хеши текстур также ищем внутри Base64-блоков.
        Matcher b = BASE64_TOKEN.matcher(blob);
        while (b.find()) {
            String token = b.group();
            // Tokens that fail to decode are skipped, and scanning continues with the next token.
            try {
                String decoded = new String(Base64.getDecoder().decode(token), StandardCharsets.UTF_8);
                Matcher m2 = TEXTURE_HASH.matcher(decoded);
                while (m2.find()) out.add(m2.group(1).toLowerCase(Locale.ROOT));
            } catch (Throwable ignored) {}
        }
        return new ArrayList<>(out);
    }

    /**
     * Merges both component views into one sorted list without duplicates; a change reported by
     * both readers appears once only when the two strings are identical.
     */
    private static List<String> componentParts(Object st) {
        LinkedHashSet<String> out = new LinkedHashSet<>();
        out.addAll(changedComponentParts(st));
        out.addAll(componentDiffParts(st));
        // Ванильное кастомное имя тоже учитываем, но только если оно реально
        // отличается от нормального имени предмета.
        String custom = explicitCustomName(st);
        String basic = baseDisplayName(st, itemId(st));
        if (usableName(custom) && !normalizeIdentity(custom).equals(normalizeIdentity(basic))) {
            // customIdentityKeys has no switch case for this synthetic part, so the part can only
            // add texture hashes; explicit names are keyed separately through stackDisplayName.
            out.add("minecraft:custom_name_text=" + custom);
        }
        ArrayList<String> result = new ArrayList<>(out);
        Collections.sort(result);
        return result;
    }

    // Читаем набор ComponentChanges через method_57380() -> method_57846().
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static List<String> changedComponentParts(Object st) {
        ArrayList<String> parts = new ArrayList<>();
        // Any failure clears the list, so a change set that is only partly read adds nothing.
        try {
            Method getComponents = findMethod(st.getClass(), "method_57380");
            if (getComponents == null) return parts;
            Object changes = getComponents.invoke(st);
            if (changes == null) return parts;
            Method entries = findMethod(changes.getClass(), "method_57846");
            if (entries == null) return parts;
            Object raw = entries.invoke(changes);
            // Each Map.Entry becomes "id=value"; an empty Optional value is written as
            // "<removed>", and customIdentityKeys skips those values.
            if (!(raw instanceof Iterable<?> iterable)) return parts;
            Object registry = dataComponentRegistry();
            for (Object e : iterable) {
                if (!(e instanceof Map.Entry<?,?> entry)) continue;
                Object key = entry.getKey();
                if (key == null) continue;
                String id = componentId(registry, key);
                if (isVolatile(id)) continue;
                Object value = entry.getValue();
                String valueText;
                if (value instanceof Optional<?> opt) {
                    valueText = opt.isPresent() ? stableValue(opt.get()) : "<removed>";
                } else {
                    valueText = stableValue(value);
                }
                parts.add(id + "=" + valueText);
            }
        } catch (Throwable ignored) { parts.clear(); }
        Collections.sort(parts);
        return parts;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private static List<String> componentDiffParts(Object st) {
        ArrayList<String> parts = new ArrayList<>();
        try {
            Object prototype = invokeNoArg(st, "method_57353");
            Object components = invokeNoArg(st, "method_58658");
            if (prototype == null || components == null) return parts;
            Set<Object> types = new LinkedHashSet<>();
            addTypes(types, prototype);
            addTypes(types, components);
            Object registry = dataComponentRegistry();
            for (Object type : types) {
                if (type == null) continue;
                String id = componentId(registry, type);
                if (isVolatile(id)) continue;
                Object a = componentValue(prototype, type);
                Object b = componentValue(components, type);
                // A type with equal values in both maps, including one absent from both, adds
                // nothing.
                if (Objects.equals(a, b)) continue;
                parts.add(id + "=" + (a == null ? "<removed>" : stableValue(a)));
            }
        } catch (Throwable ignored) { parts.clear(); }
        Collections.sort(parts);
        return parts;
    }

    /**
     * If method_57831 is missing or its result is not Iterable, nothing is added; null elements
     * are dropped.
     */
    private static void addTypes(Set<Object> out, Object componentMap) {
        try {
            Method getTypes = findMethod(componentMap.getClass(), "method_57831");
            Object raw = getTypes == null ? null : getTypes.invoke(componentMap);
            if (raw instanceof Iterable<?> iter) for (Object o : iter) if (o != null) out.add(o);
        } catch (Throwable ignored) {}
    }

    /**
     * Returns null both when the lookup fails and when the type has no value, so
     * componentDiffParts treats the two cases alike.
     */
    private static Object componentValue(Object componentMap, Object type) {
        try {
            Method get = findCompatibleOneArg(componentMap.getClass(), "method_58694", type);
            return get == null ? null : get.invoke(componentMap, type);
        } catch (Throwable ignored) { return null; }
    }

    /**
     * Resolves the id through the static field_41178 of class_7923 for the object returned by
     * method_7909; a successful string is cached per object, while null outcomes are not cached
     * and are retried on the next call.
     */
    private static String itemId(Object st) {
        try {
            Object item = invokeNoArg(st, "method_7909");
            if (item == null) return null;
            String cached = ITEM_ID_CACHE.get(item);
            if (cached != null) return cached;
            Class<?> registryCls = Class.forName("net.minecraft.class_7923");
            Field f = registryCls.getDeclaredField("field_41178");
            f.setAccessible(true);
            Object reg = f.get(null);
            if (reg == null) return null;
            Method getId = findCompatibleOneArg(reg.getClass(), "method_10221", item);
            if (getId == null) return null;
            Object id = getId.invoke(reg, item);
            if (id == null) return null;
            String s = String.valueOf(id);
            ITEM_ID_CACHE.put(item, s);
            return s;
        } catch (Throwable t) { return null; }
    }

    /**
     * Tries method_63693 on the stack, then method_7864 on the method_7909 object with the stack
     * as argument, then prettyId; any text result is cut to 48 characters.
     */
    private static String baseDisplayName(Object st, String id) {
        try {
            Method m = findMethod(st.getClass(), "method_63693");
            String s = textString(m == null ? null : m.invoke(st));
            if (s != null && !s.isBlank()) return trim(s, 48);
        } catch (Throwable ignored) {}
        try {
            Object item = invokeNoArg(st, "method_7909");
            if (item != null) {
                Method m = findCompatibleOneArg(item.getClass(), "method_7864", st);
                String s = textString(m == null ? null : m.invoke(item, st));
                if (s != null && !s.isBlank()) return trim(s, 48);
            }
        } catch (Throwable ignored) {}
        return prettyId(id);
    }

    /**
     * Uses the method_7964 text with colour codes stripped unless it looks like serialized data,
     * then falls back to the cleaned base name, then prettyId.
     */
    private static String stackDisplayName(Object st, String id) {
        try {
            Method m = findMethod(st.getClass(), "method_7964");
            String s = cleanVisibleName(textString(m == null ? null : m.invoke(st)));
            if (usableName(s) && !looksTechnical(s)) return trim(s, 48);
        } catch (Throwable ignored) {}
        String base = cleanVisibleName(baseDisplayName(st, id));
        return usableName(base) ? trim(base, 48) : prettyId(id);
    }

    /**
     * SphereMatcher.match(Object) is looked up by name at call time, so a missing class or a
     * failing call simply yields null.
     */
    private static String sphereMatcherKey(Object st) {
        try {
            Class<?> c = Class.forName("me.elroto.item_drops_scale.SphereMatcher");
            Object r = c.getMethod("match", Object.class).invoke(null, st);
            String s = r == null ? null : String.valueOf(r);
            return usableName(s) ? s : null;
        } catch (Throwable ignored) { return null; }
    }

    private static String cleanVisibleName(String s) {
        if (s == null) return null;
        // Strips section-sign formatting codes; e.g. "§6Gold §lBar" becomes "Gold Bar" once spaces
        // are collapsed.
        String out = s.replaceAll("§[0-9A-FK-ORa-fk-or]", "");
        out = out.replace('\n', ' ').replace('\r', ' ').trim();
        while (out.contains("  ")) out = out.replace("  ", " ");
        return out;
    }

    private static boolean looksTechnical(String s) {
        if (s == null) return false;
        String t = s.trim();
        if (t.startsWith("{") || t.startsWith("[") || t.startsWith("custom:") || t.startsWith("id:")) return true;
        String low = t.toLowerCase(Locale.ROOT);
        if (t.contains("class_") || t.contains("ComponentMap") || t.contains("ComponentChanges")) return true;
        if (low.contains("minecraft:") || low.contains("optional[") || low.contains("profile=") || low.contains("properties=")
                || low.contains("textures") || low.contains("custom_data")) return true;
        // A string longer than 48 characters counts as technical only if it contains '=', '{' or
        // '['.
        return t.length() > 48 && (t.contains("=") || t.contains("{") || t.contains("["));
    }

    /**
     * Null becomes the empty string, so the equals comparisons in callers never throw.
     */
    private static String normalizeIdentity(String s) {
        s = cleanVisibleName(s);
        return s == null ? "" : s.toLowerCase(Locale.ROOT);
    }

    private static String explicitCustomName(Object st) {
        try {
            Method m = findMethod(st.getClass(), "method_65130");
            String s = textString(m == null ? null : m.invoke(st));
            // Custom names are allowed up to 96 characters, twice the 48 used for display names.
            return usableName(s) ? trim(s, 96) : null;
        } catch (Throwable ignored) { return null; }
    }

    private static boolean usableName(String s) {
        if (s == null) return false;
        String t = s.trim();
        if (t.isEmpty()) return false;
        // Placeholder words and empty braces are rejected whatever their surrounding whitespace or
        // case.
        if (t.equalsIgnoreCase("empty") || t.equalsIgnoreCase("null")) return false;
        if (t.equals("{}") || t.equals("[]")) return false;
        return true;
    }

    private static String textString(Object text) {
        if (text == null) return null;
        try {
            // Prefer getString(); fall back to method_10858 with a 256-char limit.
            Method getString = findMethod(text.getClass(), "getString");
            if (getString != null) {
                Object r = getString.invoke(text);
                if (r != null) return String.valueOf(r);
            }
            Method visit = findMethod(text.getClass(), "method_10858", int.class);
            if (visit == null) return null;
            Object r = visit.invoke(text, 256);
            return r == null ? null : String.valueOf(r);
        } catch (Throwable ignored) { return null; }
    }

    /**
     * Re-read on every call; returns null if the class, field or access fails, and componentId
     * then falls back to a class-based key.
     */
    private static Object dataComponentRegistry() {
        try {
            Class<?> registryCls = Class.forName("net.minecraft.class_7923");
            Field f = registryCls.getDeclaredField("field_49658");
            f.setAccessible(true);
            return f.get(null);
        } catch (Throwable ignored) { return null; }
    }

    private static String componentId(Object registry, Object type) {
        try {
            if (registry != null) {
                Method getId = findCompatibleOneArg(registry.getClass(), "method_10221", type);
                if (getId != null) {
                    Object id = getId.invoke(registry, type);
                    if (id != null) return String.valueOf(id);
                }
            }
        } catch (Throwable ignored) {}
        // The fallback joins the class name and toString of the type; such ids need not match the
        // "minecraft:" names that isVolatile and customIdentityKeys look for.
        return type.getClass().getName() + ":" + type;
    }

    private static boolean isVolatile(String id) {
        if (id == null) return false;
        for (String v : VOLATILE_COMPONENTS) if (v.equals(id)) return true;
        return false;
    }

    private static String stableValue(Object value) {
        if (value == null) return "null";
        // If toString throws, a placeholder naming the class keeps the part in the list.
        try { return String.valueOf(value); }
        catch (Throwable ignored) { return "<unprintable:" + value.getClass().getName() + ">"; }
    }

    private static boolean isEmpty(Object st) {
        try {
            Method m = findMethod(st.getClass(), "method_7960");
            // A missing method_7960 or any failure counts as non-empty, so of() goes on to read
            // the id.
            return m != null && Boolean.TRUE.equals(m.invoke(st));
        } catch (Throwable ignored) { return false; }
    }

    private static Object invokeNoArg(Object obj, String name) throws Exception {
        Method m = findMethod(obj.getClass(), name);
        return m == null ? null : m.invoke(obj);
    }

    /**
     * Searches declared methods up the superclass chain and returns the first one-parameter
     * overload with this name that accepts arg; a null arg or a parameter declared as Object
     * matches any such overload.
     */
    private static Method findCompatibleOneArg(Class<?> cls, String name, Object arg) {
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (!m.getName().equals(name) || m.getParameterCount() != 1) continue;
                Class<?> p = m.getParameterTypes()[0];
                if (arg == null || p.isInstance(arg) || p == Object.class) {
                    try { m.setAccessible(true); } catch (Throwable ignored) {}
                    return m;
                }
            }
        }
        return null;
    }

    /**
     * Declared methods, private ones included, are searched from cls up through its superclasses
     * before getMethod is tried for public members, including inherited interface methods.
     */
    private static Method findMethod(Class<?> cls, String name, Class<?>... args) {
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                Method m = c.getDeclaredMethod(name, args);
                m.setAccessible(true);
                return m;
            } catch (NoSuchMethodException ignored) {}
        }
        try {
            Method m = cls.getMethod(name, args);
            m.setAccessible(true);
            return m;
        } catch (Throwable ignored) { return null; }
    }

    private static String sha256(String s) throws Exception {
        // The digest of the UTF-8 bytes is returned as 64 lowercase hex characters.
        byte[] d = MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
        return HexFormat.of().formatHex(d);
    }

    /**
     * Drops the namespace, turns underscores into spaces and capitalizes the first letter, e.g.
     * "minecraft:golden_apple" becomes "Golden apple"; null, blank or namespace-only ids like
     * "minecraft:" return a fixed fallback label.
     */
    private static String prettyId(String id) {
        if (id == null || id.isBlank()) return "Предмет";
        int idx = id.indexOf(':');
        String s = idx >= 0 ? id.substring(idx + 1) : id;
        s = s.replace('_', ' ');
        if (s.isEmpty()) return "Предмет";
        char first = s.charAt(0);
        return Character.toUpperCase(first) + s.substring(1);
    }

    private static String trim(String s, int max) {
        // Keeps max-1 characters plus an ellipsis, so the result is exactly max long; e.g. a
        // 60-character name with max 48 becomes 47 characters plus "…".
        return s.length() <= max ? s : s.substring(0, Math.max(1,max-1)) + "…";
    }
}
