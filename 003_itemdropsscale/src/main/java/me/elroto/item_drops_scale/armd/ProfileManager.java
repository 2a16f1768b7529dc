/*
 * Keeps named profiles of tracked items in a properties file in the Fabric config directory; each
 * profile maps an item fingerprint to a display label and a render scale. load() fills the shared
 * list and active name from disk, and each mutator rewrites the whole file through save(). Items
 * enter the active profile from the held stack, the hovered slot or the whole inventory, all
 * reached by reflection on the client and identified through NbtFingerprint. adjustScale() returns
 * the active profile's scale for a stack and matches fingerprints loosely when no exact key
 * exists. Profile state sits behind one lock; status text lives in volatile fields read without
 * it.
 */
package me.elroto.item_drops_scale.armd;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_5250;

/**
 * Static-only holder: all state lives in static fields, so there is one profile set per loaded
 * class.
 */
public final class ProfileManager {
    /**
     * Guards PROFILES, activeName, configPath and each Profile's maps and scale. Mutators call
     * save() while still holding it, so the file is written from one consistent state.
     */
    private static final Object LOCK = new Object();
    /**
     * Kept in insertion order, which is the order written to the file and which decides the first
     * profile used as the fallback active one.
     */
    private static final List<Profile> PROFILES = new ArrayList<>();
    /**
     * Null when there are no profiles; load, create, select and delete only ever set it to an
     * existing profile's name or null.
     */
    private static String activeName;
    private static Path configPath;
    /**
     * Written by setStatus and read by status() outside LOCK, hence volatile.
     */
    private static volatile String lastStatus = "";
    private static volatile long lastStatusAt;
    /**
     * Scale for new profiles, for newly added items, and for a stored profile scale that can't be
     * parsed.
     */
    private static final double DEFAULT_ITEM_SCALE = 3.0;

    private ProfileManager() {
    }

    /**
     * One named set of tracked items; its maps and scale are changed only by ProfileManager while
     * it holds LOCK.
     */
    public static final class Profile {
        private final String name;
        /**
         * Not final: setScale changes it, and it is the scale for any item that has no entry of
         * its own.
         */
        private double trackedScale;
        /**
         * Fingerprint key to display label, in insertion order, which save uses to number the
         * items.
         */
        private final LinkedHashMap<String, String> items;
        /**
         * Keyed like items; a key present in items but absent here falls back to trackedScale.
         */
        private final LinkedHashMap<String, Double> itemScales;

        Profile(String name, double trackedScale, LinkedHashMap<String, String> items, LinkedHashMap<String, Double> itemScales) {
            this.name = name;
            this.trackedScale = trackedScale;
            this.items = items;
            this.itemScales = itemScales;
        }

        public String name() {
            return this.name;
        }

        public double trackedScale() {
            return this.trackedScale;
        }

        /**
         * Read-only view over the live map, so later changes made under LOCK show through it.
         */
        public Map<String, String> items() {
            return Collections.unmodifiableMap(this.items);
        }

        public double itemScale(String key) {
            Double value = this.itemScales.get(key);
            return value == null ? this.trackedScale : value;
        }
    }

    /**
     * Replaces all in-memory profiles with what is on disk and resolves configPath, which save()
     * also needs.
     */
    public static void load() {
        synchronized (LOCK) {
            PROFILES.clear();
            activeName = null;
            try {
                // When the Fabric loader can't be reached, a relative config directory is used
                // instead.
                configPath = FabricLoader.getInstance().getConfigDir().resolve("armdev-profiles.properties");
            } catch (Throwable ignored) {
                configPath = Path.of("config", "armdev-profiles.properties");
            }
            boolean migrated = false;
            Path source = configPath;
            // Only when the new file is absent is the older-named file read; it is then written
            // back under the new name.
            if (!Files.exists(source)) {
                Path legacy = configPath.resolveSibling("armitemcustomizer-profiles.properties");
                if (Files.exists(legacy)) {
                    source = legacy;
                    migrated = true;
                } else {
                    // With no file under either name, a file holding just the version is written
                    // and the list stays empty.
                    save();
                    return;
                }
            }
            Properties properties = new Properties();
            try (InputStream input = Files.newInputStream(source)) {
                properties.load(input);
            } catch (IOException | RuntimeException ignored) {
                // Keep the unreadable file aside, so that the next save does not overwrite its profiles.
                try {
                    Files.move(source, source.resolveSibling(source.getFileName() + ".bak"), StandardCopyOption.REPLACE_EXISTING);
                } catch (IOException ignoredMove) {
                }
                return;
            }
            // The active name is stored Base64-encoded; a missing or unreadable value gives null.
            String storedActive = decodeNullable(properties.getProperty("active"));
            String names = properties.getProperty("profiles", "");
            if (!names.isBlank()) {
                // Each comma-separated entry is an encoded name, and that encoded form, not the
                // decoded name, prefixes the profile's keys, e.g. profile.<encoded>.count.
                for (String encodedName : names.split(",")) {
                    if (encodedName.isBlank()) {
                        continue;
                    }
                    String name = decodeNullable(encodedName);
                    if (name == null || name.isBlank()) {
                        continue;
                    }
                    double profileScale = parseScale(properties.getProperty("profile." + encodedName + ".scale"), DEFAULT_ITEM_SCALE);
                    LinkedHashMap<String, String> items = new LinkedHashMap<>();
                    LinkedHashMap<String, Double> itemScales = new LinkedHashMap<>();
                    // A missing or non-numeric count gives 0, so the profile loads with no items.
                    int count = parseInt(properties.getProperty("profile." + encodedName + ".count"), 0);
                    for (int index = 0; index < count; index++) {
                        String key = properties.getProperty("profile." + encodedName + ".item." + index + ".fp");
                        String label = decodeNullable(properties.getProperty("profile." + encodedName + ".item." + index + ".name"));
                        // Entries with no fingerprint are skipped, so the map may end up with
                        // fewer items than count.
                        if (key == null || key.isBlank()) {
                            continue;
                        }
                        // Stored labels are cleaned because the file may hold raw text-component
                        // strings instead of readable names.
                        items.put(key, sanitizeStoredLabel(label, key));
                        // A missing item scale falls back to this profile's scale, not to
                        // DEFAULT_ITEM_SCALE.
                        itemScales.put(key, parseScale(properties.getProperty("profile." + encodedName + ".item." + index + ".scale"), profileScale));
                    }
                    PROFILES.add(new Profile(name, profileScale, items, itemScales));
                }
            }
            // The stored active name is kept only if such a profile exists; otherwise the first
            // profile, or null if there is none.
            activeName = findInternal(storedActive) == null ? (PROFILES.isEmpty() ? null : PROFILES.get(0).name) : storedActive;
            if (migrated) {
                // Writes what was read from the older-named file to configPath; the older file is
                // left in place.
                save();
            }
        }
    }

    /**
     * Rewrites the whole file from memory. Mutators call it while already holding LOCK, which
     * works because Java monitors are reentrant.
     */
    public static void save() {
        synchronized (LOCK) {
            if (configPath == null) {
                try {
                    configPath = FabricLoader.getInstance().getConfigDir().resolve("armdev-profiles.properties");
                } catch (Throwable ignored) {
                    configPath = Path.of("config", "armdev-profiles.properties");
                }
            }
            Properties properties = new Properties();
            properties.setProperty("version", "4");
            if (activeName != null) {
                properties.setProperty("active", encode(activeName));
            }
            List<String> encodedNames = new ArrayList<>();
            for (Profile profile : PROFILES) {
                // URL-safe Base64 without padding uses only letters, digits, '-' and '_', so an
                // encoded name never holds the comma that separates profiles or characters that
                // would disturb the key.
                String storedName = encode(profile.name);
                encodedNames.add(storedName);
                properties.setProperty("profile." + storedName + ".scale", Double.toString(profile.trackedScale));
                properties.setProperty("profile." + storedName + ".count", Integer.toString(profile.items.size()));
                // Items are numbered from 0 in map order, matching the 0..count-1 loop in load, so
                // their order survives a round trip.
                int index = 0;
                for (Map.Entry<String, String> entry : profile.items.entrySet()) {
                    properties.setProperty("profile." + storedName + ".item." + index + ".fp", entry.getKey());
                    properties.setProperty("profile." + storedName + ".item." + index + ".name", encode(entry.getValue()));
                    // Writes the effective scale, so an item with no own entry gets the profile
                    // scale stored explicitly.
                    properties.setProperty("profile." + storedName + ".item." + index + ".scale", Double.toString(profile.itemScale(entry.getKey())));
                    index++;
                }
            }
            properties.setProperty("profiles", String.join(",", encodedNames));
            try {
                Files.createDirectories(configPath.getParent());
                try (OutputStream output = Files.newOutputStream(configPath)) {
                    properties.store(output, "ArmItemCustomizer server profiles. Normal equipment uses item ids; custom server items use stable component/name fingerprints.");
                }
            } catch (IOException ignored) {
                // On failure the in-memory profiles are unchanged; setStatus also sends the
                // message to chat.
                setStatus("Не удалось сохранить профили");
            }
        }
    }

    /**
     * Immutable snapshot of the list; the Profile objects in it are shared, so their getters can
     * show later changes.
     */
    public static List<Profile> profiles() {
        synchronized (LOCK) {
            return List.copyOf(PROFILES);
        }
    }

    public static Profile active() {
        synchronized (LOCK) {
            return findInternal(activeName);
        }
    }

    /**
     * Null or blank names are ignored. A taken name gets a number suffix: with 'Main' and 'Main
     * (2)' present, 'Main' becomes 'Main (3)'. The new profile becomes active.
     */
    public static void create(String requestedName) {
        String name = sanitizeName(requestedName);
        if (name.isEmpty()) {
            return;
        }
        synchronized (LOCK) {
            String unique = name;
            int counter = 2;
            while (findInternal(unique) != null) {
                unique = name + " (" + counter++ + ")";
            }
            PROFILES.add(new Profile(unique, DEFAULT_ITEM_SCALE, new LinkedHashMap<>(), new LinkedHashMap<>()));
            activeName = unique;
            save();
        }
    }

    /**
     * Unknown names are ignored and nothing is saved.
     */
    public static void select(String name) {
        synchronized (LOCK) {
            if (findInternal(name) != null) {
                activeName = name;
                save();
            }
        }
    }

    /**
     * Removing the active profile makes the first remaining one active, or none; an unknown name
     * still triggers a save.
     */
    public static void delete(String name) {
        synchronized (LOCK) {
            PROFILES.removeIf(profile -> profile.name.equals(name));
            if (name != null && name.equals(activeName)) {
                activeName = PROFILES.isEmpty() ? null : PROFILES.get(0).name;
            }
            save();
        }
    }

    /**
     * clampScale rounds to quarter steps within 0.25..20 before storing.
     */
    public static void setScale(String name, double scale) {
        synchronized (LOCK) {
            Profile profile = findInternal(name);
            if (profile != null) {
                profile.trackedScale = clampScale(scale);
                save();
            }
        }
    }

    /**
     * Only keys already in the profile get a scale, so this never adds an item.
     */
    public static void setItemScale(String profileName, String key, double scale) {
        synchronized (LOCK) {
            Profile profile = findInternal(profileName);
            if (profile == null || !profile.items.containsKey(key)) {
                return;
            }
            profile.itemScales.put(key, clampScale(scale));
            save();
        }
    }

    /**
     * Returns whether the key was present; the file is rewritten only in that case.
     */
    public static boolean removeItem(String profileName, String key) {
        synchronized (LOCK) {
            Profile profile = findInternal(profileName);
            if (profile == null) {
                return false;
            }
            boolean removed = profile.items.remove(key) != null;
            profile.itemScales.remove(key);
            if (removed) {
                save();
            }
            return removed;
        }
    }

    /**
     * A null client or missing player gives a null stack, which addStackDetailed reports as an
     * unidentified item.
     */
    public static boolean addHeldItem(class_310 client) {
        AddResult result = addStackDetailed(heldStack(client));
        setStatus(result.message());
        return result.added();
    }

    /**
     * An active profile is required first; each exit path sets a status message, which also
     * reaches chat.
     */
    public static boolean addHoveredItem(class_310 client) {
        if (active() == null) {
            setStatus("Сначала выберите или создайте профиль");
            return false;
        }
        if (client == null) {
            setStatus("Клиент Minecraft недоступен");
            return false;
        }
        try {
            // The object read from field_1755 must be a class_465 or a subclass of it; anything
            // else ends with a status message.
            Object screen = readField(client, "field_1755");
            if (screen == null || !isHandledScreen(screen)) {
                setStatus("Откройте инвентарь/контейнер и наведите курсор на предмет");
                return false;
            }
            // The slot in field_2787 is used first, and only when it is null is the slot worked
            // out from the mouse position.
            Object slot = readField(screen, "field_2787");
            if (slot == null) {
                slot = slotAtMouse(client, screen);
            }
            if (slot == null) {
                setStatus("Под курсором нет предмета");
                return false;
            }
            // method_7677 on the slot supplies the stack that gets fingerprinted.
            AddResult result = addStackDetailed(invokeNoArg(slot, "method_7677"));
            setStatus(result.message());
            return result.added();
        } catch (Throwable throwable) {
            setStatus("Не удалось прочитать предмет под курсором");
            return false;
        }
    }

    /**
     * Sets no status, unlike the add*Item methods, so bulk callers can report one summary.
     */
    public static boolean addStack(Object stack) {
        return addStackDetailed(stack).added();
    }

    /**
     * Fingerprints outside LOCK, then adds to the active profile. Re-adding a known key refreshes
     * its label, keeps its scale and reports it as not added; save runs in both cases.
     */
    private static AddResult addStackDetailed(Object stack) {
        NbtFingerprint.Result identity = NbtFingerprint.of(stack);
        if (identity == null) {
            return new AddResult(false, "Не удалось определить предмет");
        }
        synchronized (LOCK) {
            Profile profile = findInternal(activeName);
            if (profile == null) {
                return new AddResult(false, "Нет активного профиля");
            }
            boolean added = !profile.items.containsKey(identity.fingerprint());
            profile.items.put(identity.fingerprint(), identity.displayName());
            if (added) {
                // Only new items get DEFAULT_ITEM_SCALE, so a scale set earlier is not reset.
                profile.itemScales.put(identity.fingerprint(), DEFAULT_ITEM_SCALE);
            }
            save();
            return added
                    ? new AddResult(true, "Предмет добавлен: " + identity.displayName())
                    : new AddResult(false, "Предмет уже есть в профиле");
        }
    }

    private record AddResult(boolean added, String message) {
    }

    /**
     * Adds every slot's stack through addStack and counts only new items; duplicates and
     * unidentified stacks count as zero. Each new item causes its own save.
     */
    public static int addAllInventory(class_310 client) {
        if (client == null) {
            setStatus("Клиент Minecraft недоступен");
            return 0;
        }
        int added = 0;
        try {
            Object player = readField(client, "field_1724");
            // A missing player or inventory returns 0 before any status is set.
            if (player == null) {
                return 0;
            }
            Object inventory = invokeNoArg(player, "method_31548");
            if (inventory == null) {
                return 0;
            }
            int size = ((Number) inventory.getClass().getMethod("method_5439").invoke(inventory)).intValue();
            for (int index = 0; index < size; index++) {
                // A failing slot is skipped so the remaining slots are still tried.
                try {
                    if (addStack(inventory.getClass().getMethod("method_5438", int.class).invoke(inventory, index))) {
                        added++;
                    }
                } catch (Throwable ignored) {
                }
            }
        } catch (Throwable ignored) {
        }
        setStatus(added > 0 ? "Добавлено предметов: " + added : "Новых предметов не найдено");
        return added;
    }

    /**
     * A message is shown for 7000 ms after it is set: set at time t, a call at t+8000 returns
     * empty.
     */
    public static String status() {
        String value = lastStatus;
        if (value == null || value.isBlank()) {
            return "";
        }
        return System.currentTimeMillis() - lastStatusAt > 7000L ? "" : value;
    }

    /**
     * Null becomes empty; non-blank messages also go to stdout and to the player's chat.
     */
    private static void setStatus(String value) {
        lastStatus = value == null ? "" : value;
        lastStatusAt = System.currentTimeMillis();
        if (!lastStatus.isBlank()) {
            System.out.println("[ArmItemCustomizer] " + lastStatus);
            sendClientChat(lastStatus);
        }
    }

    /**
     * Gets the client from ArmDClient.client(), not from a caller, and sends the prefixed text
     * through method_7353 with false. Failures are swallowed so that reporting a status can't
     * throw.
     */
    private static void sendClientChat(String value) {
        try {
            class_310 client = ArmDClient.client();
            if (client == null) {
                return;
            }
            Object player = readField(client, "field_1724");
            if (player == null) {
                return;
            }
            class_5250 message = class_2561.method_43470("§6ArmItemCustomizer §8> §f" + value);
            Method method = findMethod(player.getClass(), "method_7353", class_2561.class, boolean.class);
            if (method != null) {
                method.invoke(player, message, false);
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Compares class names up the superclass chain, so any subclass of class_465 counts;
     * interfaces are not checked.
     */
    private static boolean isHandledScreen(Object screen) {
        Class<?> current = screen.getClass();
        while (current != null) {
            if ("net.minecraft.class_465".equals(current.getName())) {
                return true;
            }
            current = current.getSuperclass();
        }
        return false;
    }

    /**
     * Returns the active profile's scale for the stack, or baseScale when the stack can't be
     * fingerprinted, no profile is active, no tracked key matches, or anything throws.
     */
    public static double adjustScale(Object stack, double baseScale) {
        // A non-finite or non-positive base becomes 1.0, and that value is what is returned on
        // every no-match path.
        if (!Double.isFinite(baseScale) || baseScale <= 0.0) {
            baseScale = 1.0;
        }
        try {
            NbtFingerprint.Result identity = NbtFingerprint.of(stack);
            if (identity == null) {
                return baseScale;
            }
            synchronized (LOCK) {
                Profile profile = findInternal(activeName);
                if (profile == null) {
                    return baseScale;
                }
                String key = findTrackedKey(profile, identity);
                if (key == null) {
                    return baseScale;
                }
                String oldName = profile.items.get(key);
                String currentName = identity.displayName();
                // Refreshes the stored label when the live name reads as real text; this is not
                // saved here, only by the next save() from any mutator.
                if (isGoodDisplayName(currentName) && !currentName.equals(oldName)) {
                    profile.items.put(key, currentName);
                }
                return profile.itemScale(key);
            }
        } catch (Throwable ignored) {
            return baseScale;
        }
    }

    /**
     * Exact key first. A non-multi fingerprint then matches the single stored key with the same
     * item id; a multi fingerprint matches a stored multi key with the same item id through shared
     * tokens or an equal display name.
     */
    private static String findTrackedKey(Profile profile, NbtFingerprint.Result identity) {
        if (profile.items.containsKey(identity.fingerprint())) {
            return identity.fingerprint();
        }
        MultiIdentity current = parseMulti(identity.fingerprint());
        if (current == null) {
            String currentItem = fingerprintItemId(identity.fingerprint());
            // Non-multi player heads never match loosely.
            if (currentItem == null || "minecraft:player_head".equals(currentItem)) {
                return null;
            }
            String match = null;
            for (String key : profile.items.keySet()) {
                if (!currentItem.equals(fingerprintItemId(key))) {
                    continue;
                }
                // A second key with the same item id makes the match ambiguous, so nothing is
                // returned.
                if (match != null) {
                    return null;
                }
                match = key;
            }
            return match;
        }
        for (String key : profile.items.keySet()) {
            MultiIdentity stored = parseMulti(key);
            if (stored == null || !stored.itemId.equals(current.itemId)) {
                continue;
            }
            if (multiMatches(stored, current)) {
                return key;
            }
            // Heads whose tokens didn't match are not matched by display name either.
            if ("minecraft:player_head".equals(current.itemId)) {
                continue;
            }
            String oldName = normalizeDisplay(profile.items.get(key));
            String currentName = normalizeDisplay(identity.displayName());
            // Equal cleaned names count as a match, e.g. '§bIron Sword' and 'iron  sword' both
            // normalize to 'iron sword'.
            if (!oldName.isBlank() && oldName.equals(currentName) && isGoodDisplayName(identity.displayName())) {
                return key;
            }
        }
        return null;
    }

    private record MultiIdentity(String itemId, Set<String> strong, Set<String> weak) {
    }

    /**
     * Splits 'multi:<id>|<tokens>': 'multi:minecraft:stick|a,weak:b' gives id 'minecraft:stick',
     * strong {a}, weak {weak:b}. The search for '|' starts past the 6-character prefix.
     */
    private static MultiIdentity parseMulti(String fingerprint) {
        if (fingerprint == null || !fingerprint.startsWith("multi:")) {
            return null;
        }
        int first = fingerprint.indexOf('|', 6);
        // A missing '|', or one right after the prefix, yields no item id, so the fingerprint is
        // not treated as multi.
        if (first <= 6) {
            return null;
        }
        String itemId = fingerprint.substring(6, first);
        LinkedHashSet<String> strong = new LinkedHashSet<>();
        LinkedHashSet<String> weak = new LinkedHashSet<>();
        String data = fingerprint.substring(first + 1);
        if (!data.isBlank()) {
            for (String token : data.split(",")) {
                if (token == null || token.isBlank()) {
                    continue;
                }
                if (token.startsWith("weak:")) {
                    // Weak tokens keep their 'weak:' prefix, so they only match other weak tokens.
                    weak.add(token);
                } else {
                    strong.add(token);
                }
            }
        }
        return new MultiIdentity(itemId, strong, weak);
    }

    /**
     * One shared strong token is enough; otherwise one shared weak token, except in the
     * player-head case below.
     */
    private static boolean multiMatches(MultiIdentity stored, MultiIdentity current) {
        for (String token : stored.strong) {
            if (current.strong.contains(token)) {
                return true;
            }
        }
        // For player heads where both sides have strong tokens and none matched, weak tokens are
        // not consulted.
        if ("minecraft:player_head".equals(stored.itemId) && !stored.strong.isEmpty() && !current.strong.isEmpty()) {
            return false;
        }
        for (String token : stored.weak) {
            if (current.weak.contains(token)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads the item id from each known fingerprint prefix; head, sphere and headname fingerprints
     * all map to player_head, and unknown prefixes give null.
     */
    private static String fingerprintItemId(String fingerprint) {
        if (fingerprint == null) {
            return null;
        }
        if (fingerprint.startsWith("id:")) {
            return fingerprint.substring(3);
        }
        if (fingerprint.startsWith("custom:")) {
            int start = "custom:".length();
            int end = fingerprint.indexOf(':', start);
            return end > start ? fingerprint.substring(start, end) : null;
        }
        if (fingerprint.startsWith("head:") || fingerprint.startsWith("sphere:") || fingerprint.startsWith("headname:")) {
            return "minecraft:player_head";
        }
        if (fingerprint.startsWith("multi:")) {
            int end = fingerprint.indexOf('|', 6);
            return end > 6 ? fingerprint.substring(6, end) : null;
        }
        return null;
    }

    private static String normalizeDisplay(String value) {
        if (value == null) {
            return "";
        }
        // Drops § formatting codes, i.e. § followed by a hex digit or one of k-o and r in either
        // case.
        String cleaned = value.replaceAll("§[0-9A-FK-ORa-fk-or]", "");
        cleaned = cleaned.replace('\n', ' ').replace('\r', ' ').trim();
        cleaned = cleaned.toLowerCase(Locale.ROOT);
        // Repeated replacement shrinks any run of spaces to a single space.
        while (cleaned.contains("  ")) {
            cleaned = cleaned.replace("  ", " ");
        }
        return cleaned;
    }

    /**
     * Rejects labels that look like serialized data rather than readable names: text starting with
     * '{' or '[', or containing 'minecraft:' or 'class_'. Strings longer than 48 characters that
     * contain '=', '{' or '[' are rejected too.
     */
    private static boolean isGoodDisplayName(String value) {
        if (value == null) {
            return false;
        }
        String trimmed = value.trim();
        if (trimmed.isEmpty() || trimmed.equalsIgnoreCase("empty") || trimmed.equalsIgnoreCase("null")) {
            return false;
        }
        String lower = trimmed.toLowerCase(Locale.ROOT);
        if (trimmed.startsWith("{") || trimmed.startsWith("[") || trimmed.startsWith("custom:") || trimmed.startsWith("id:")) {
            return false;
        }
        if (lower.startsWith("translation{") || lower.startsWith("literal{")) {
            return false;
        }
        if (trimmed.contains("ComponentMap") || trimmed.contains("ComponentChanges") || trimmed.contains("class_")) {
            return false;
        }
        if (lower.contains("minecraft:") || lower.contains("optional[")) {
            return false;
        }
        if (lower.contains("profile=") || lower.contains("properties=") || lower.contains("textures") || lower.contains("custom_data")) {
            return false;
        }
        if (trimmed.length() > 48 && (trimmed.contains("=") || trimmed.contains("{") || trimmed.contains("["))) {
            return false;
        }
        return true;
    }

    /**
     * Tries the migrated label, then the stored one, then a label built from the key, then the
     * item id, and finally a fixed generic label, so the result is never null.
     */
    private static String sanitizeStoredLabel(String stored, String key) {
        String migrated = migrateLegacyTextLabel(stored);
        if (isGoodDisplayName(migrated)) {
            return migrated;
        }
        if (isGoodDisplayName(stored)) {
            return stored;
        }
        String itemId = fingerprintItemId(key);
        if (key != null && key.startsWith("sphere:")) {
            // Capitalizes the text after 'sphere:', e.g. 'sphere:red' gives a label ending in
            // 'Red'.
            String color = key.substring("sphere:".length());
            if (!color.isBlank()) {
                return "Сфера " + Character.toUpperCase(color.charAt(0)) + color.substring(1);
            }
        }
        if (key != null && key.startsWith("headname:")) {
            return "Кастомная сфера";
        }
        if (itemId != null && !itemId.isBlank()) {
            return itemId;
        }
        return "Предмет";
    }

    /**
     * Pulls a name out of a stored text-component string; any other input gives null.
     */
    private static String migrateLegacyTextLabel(String stored) {
        if (stored == null) {
            return null;
        }
        String value = stored.trim();
        String lower = value.toLowerCase(Locale.ROOT);
        // 'literal{Iron Sword}' becomes 'Iron Sword'; an empty literal gives null.
        if (lower.startsWith("literal{") && value.endsWith("}")) {
            String literal = value.substring("literal{".length(), value.length() - 1).trim();
            return literal.isBlank() ? null : literal;
        }
        if (lower.startsWith("translation{")) {
            String marker = "item.minecraft.";
            int start = lower.indexOf(marker);
            if (start < 0) {
                marker = "block.minecraft.";
                start = lower.indexOf(marker);
            }
            if (start >= 0) {
                int nameStart = start + marker.length();
                int nameEnd = nameStart;
                // Reads the key suffix up to a quote, comma or brace:
                // translation{key='item.minecraft.stick', args=[]} yields 'minecraft:stick'.
                while (nameEnd < value.length()) {
                    char c = value.charAt(nameEnd);
                    if (c == '\'' || c == '"' || c == ',' || c == '}') {
                        break;
                    }
                    nameEnd++;
                }
                if (nameEnd > nameStart) {
                    return "minecraft:" + value.substring(nameStart, nameEnd).trim();
                }
            }
            return null;
        }
        return null;
    }


    /**
     * Finds the slot under the mouse by reading its coordinates and asking the screen; any missing
     * piece or failure gives null.
     */
    private static Object slotAtMouse(class_310 client, Object screen) {
        try {
            Object mouse = readField(client, "field_1729");
            if (mouse == null) {
                return null;
            }
            Object window = invokeNoArg(client, "method_22683");
            if (window == null) {
                return null;
            }
            double x;
            double y;
            Method xMethod = findMethod(mouse.getClass(), "method_68879", window.getClass());
            Method yMethod = findMethod(mouse.getClass(), "method_68883", window.getClass());
            // The coordinate getters that take the window object are preferred, then the
            // no-argument pair; with neither pair there is no slot.
            if (xMethod != null && yMethod != null) {
                x = ((Number) xMethod.invoke(mouse, window)).doubleValue();
                y = ((Number) yMethod.invoke(mouse, window)).doubleValue();
            } else {
                Method xNoDecimals = findMethod(mouse.getClass(), "method_1603");
                Method yNoDecimals = findMethod(mouse.getClass(), "method_1604");
                if (xNoDecimals == null || yNoDecimals == null) {
                    return null;
                }
                x = ((Number) xNoDecimals.invoke(mouse)).doubleValue();
                y = ((Number) yNoDecimals.invoke(mouse)).doubleValue();
            }
            // Tries method_64240 and then method_2386, each taking the x and y doubles.
            Method slotMethod = findMethod(screen.getClass(), "method_64240", double.class, double.class);
            if (slotMethod == null) {
                slotMethod = findMethod(screen.getClass(), "method_2386", double.class, double.class);
            }
            return slotMethod == null ? null : slotMethod.invoke(screen, x, y);
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * Searches the class and then its superclasses for a declared method with these exact
     * parameter types and makes it accessible.
     */
    private static Method findMethod(Class<?> type, String name, Class<?>... parameters) {
        Class<?> current = type;
        while (current != null) {
            try {
                Method method = current.getDeclaredMethod(name, parameters);
                method.setAccessible(true);
                return method;
            } catch (NoSuchMethodException ignored) {
                current = current.getSuperclass();
            } catch (Throwable throwable) {
                return null;
            }
        }
        return null;
    }

    /**
     * Gets the stack from method_6047 on the player in field_1724; any failure gives null.
     */
    private static Object heldStack(class_310 client) {
        if (client == null) {
            return null;
        }
        try {
            Object player = readField(client, "field_1724");
            if (player == null) {
                return null;
            }
            return invokeNoArg(player, "method_6047");
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * Returns the value of method_30349 on the object in field_1687 of the current client, or null
     * when the client or that object is missing.
     */
    static Object registries() {
        class_310 client = ArmDClient.client();
        if (client == null) {
            return null;
        }
        try {
            Object world = readField(client, "field_1687");
            if (world == null) {
                return null;
            }
            // The fallback runs only when that call throws; if method_30349 is not found at all,
            // invokeNoArg returns null, and that null is returned.
            try {
                return invokeNoArg(world, "method_30349");
            } catch (Throwable ignored) {
                // Scans public zero-argument methods for one whose return type is assignable to
                // the nested class_7874, and invokes the first one found.
                Class<?> lookup = Class.forName("net.minecraft.class_7225$class_7874");
                for (Method candidate : world.getClass().getMethods()) {
                    if (candidate.getParameterCount() == 0 && lookup.isAssignableFrom(candidate.getReturnType())) {
                        return candidate.invoke(world);
                    }
                }
                return null;
            }
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * Walks up the superclass chain; null means no such field or a null value, and access errors
     * propagate to the caller.
     */
    private static Object readField(Object target, String name) throws Exception {
        Class<?> current = target.getClass();
        while (current != null) {
            try {
                Field field = current.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(target);
            } catch (NoSuchFieldException ignored) {
                current = current.getSuperclass();
            }
        }
        return null;
    }

    /**
     * Same superclass walk as readField, for a declared no-argument method; a method that can't be
     * found gives null and does not throw.
     */
    private static Object invokeNoArg(Object target, String name) throws Exception {
        Class<?> current = target.getClass();
        while (current != null) {
            try {
                Method method = current.getDeclaredMethod(name);
                method.setAccessible(true);
                return method.invoke(target);
            } catch (NoSuchMethodException ignored) {
                current = current.getSuperclass();
            }
        }
        return null;
    }

    /**
     * Linear, case-sensitive search that returns the first profile with this exact name.
     */
    private static Profile findInternal(String name) {
        if (name == null) {
            return null;
        }
        for (Profile profile : PROFILES) {
            if (profile.name.equals(name)) {
                return profile;
            }
        }
        return null;
    }

    /**
     * '  My profile  ' becomes 'My profile'; longer names are cut to their first 32 characters.
     */
    private static String sanitizeName(String value) {
        if (value == null) {
            return "";
        }
        String name = value.trim().replace('\n', ' ').replace('\r', ' ');
        return name.length() > 32 ? name.substring(0, 32) : name;
    }

    /**
     * Rounds to the nearest quarter and limits it to 0.25..20: 3.13 gives 3.25, 0.1 rounds to 0
     * and becomes 0.25, 25 becomes 20, NaN becomes 1.0.
     */
    private static double clampScale(double value) {
        if (!Double.isFinite(value)) {
            return 1.0;
        }
        return Math.max(0.25, Math.min(20.0, Math.round(value * 4.0) / 4.0));
    }

    /**
     * Null or non-numeric input gives the fallback; a parsed NaN or infinity goes through
     * clampScale and gives 1.0.
     */
    private static double parseScale(String value, double fallback) {
        try {
            return clampScale(Double.parseDouble(value));
        } catch (Exception ignored) {
            return fallback;
        }
    }

    /**
     * Null or non-numeric input gives the fallback.
     */
    private static int parseInt(String value, int fallback) {
        try {
            return Integer.parseInt(value);
        } catch (Exception ignored) {
            return fallback;
        }
    }

    /**
     * Encodes the UTF-8 bytes as URL-safe Base64 without '=' padding; decodeNullable reverses it.
     */
    private static String encode(String value) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(value.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Blank or invalid Base64 gives null, which load treats as a missing name or label.
     */
    private static String decodeNullable(String value) {
        if (value == null || value.isBlank()) {
            return null;
        }
        try {
            return new String(Base64.getUrlDecoder().decode(value), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException ignored) {
            return null;
        }
    }
}
