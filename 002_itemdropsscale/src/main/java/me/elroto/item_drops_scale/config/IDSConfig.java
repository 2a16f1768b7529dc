/*
 * Keeps the mod's scale settings in a JSON file in the Fabric config directory, read and written
 * with Gson. load writes defaults when the file is absent. Otherwise it parses the file and passes
 * it through migrate, which reads the current layout directly or rebuilds it from flat older keys.
 * If reading or parsing throws, the bad file is moved to a .bak sibling and defaults are written.
 * Every config that load returns has gone through sanitize, either directly or through save, and
 * save runs sanitize again before writing.
 */
package me.elroto.item_drops_scale.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.LinkedHashMap;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;

public final class IDSConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Resolved once when the class initialises, so FabricLoader must already be available the
     * first time this class is touched.
     */
    private static final Path CONFIG_PATH = FabricLoader.getInstance().getConfigDir().resolve("item_drops_scale.json");

    /**
     * sanitize only checks that this is finite, so zero or negative values are kept as they are.
     */
    public double generalScale = 1.0;

    /**
     * sanitize clamps this to at least 0, and a non-finite value becomes 0.
     */
    public double distanceScale = 0.0;

    /**
     * sanitize drops entries whose key or value is null and turns non-finite values into 1.0. It
     * rebuilds the map as a LinkedHashMap, so the iteration order of the parsed map is kept.
     */
    public Map<String, Double> categoryScales = new LinkedHashMap<>();

    public Map<String, Double> itemScales = new LinkedHashMap<>();

    public static IDSConfig load() {
        // On first run, defaults are written at once so the file appears on disk. A failed save is
        // ignored and the defaults are still returned.
        if (!Files.exists(CONFIG_PATH)) {
            IDSConfig config = new IDSConfig();
            config.save();
            return config;
        }

        // The RuntimeException branch catches Gson parse errors and type mismatches, for example a
        // string where a number field is expected.
        try (Reader reader = Files.newBufferedReader(CONFIG_PATH)) {
            JsonElement element = JsonParser.parseReader(reader);
            IDSConfig config = migrate(element);
            config.sanitize();
            return config;
        } catch (IOException | RuntimeException ignored) {
            IDSConfig config = new IDSConfig();
            // Keep the unreadable file aside before the defaults are written in its place.
            try {
                // REPLACE_EXISTING means only the most recent unreadable file is kept as a backup.
                // If the move fails, save below overwrites the original.
                Files.move(CONFIG_PATH, CONFIG_PATH.resolveSibling("item_drops_scale.json.bak"), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException ignoredMove) {
            }
            config.save();
            return config;
        }
    }

    public void save() {
        // Gson by default throws IllegalArgumentException when serialising NaN or Infinity. That
        // is not an IOException, so sanitizing first keeps such values from escaping this method.
        sanitize();
        try {
            // Creates the config directory if needed. Any IO failure is silently dropped and the
            // in-memory values stay in use.
            Files.createDirectories(CONFIG_PATH.getParent());
            try (Writer writer = Files.newBufferedWriter(CONFIG_PATH)) {
                GSON.toJson(this, writer);
            }
        } catch (IOException ignored) {
        }
    }

    public void sanitize() {
        this.generalScale = sanitizeFinite(this.generalScale, 1.0);
        this.distanceScale = Math.max(0.0, sanitizeFinite(this.distanceScale, 0.0));
        this.categoryScales = sanitizeMap(this.categoryScales);
        this.itemScales = sanitizeMap(this.itemScales);
    }

    private static IDSConfig migrate(JsonElement element) {
        // For a top-level array, a primitive or JSON null, all values fall back to defaults.
        if (element == null || !element.isJsonObject()) {
            return new IDSConfig();
        }

        JsonObject obj = element.getAsJsonObject();
        // These three keys mark the current layout. generalScale appears in both layouts, so a
        // file with only generalScale takes the legacy path, which reads that key anyway.
        if (obj.has("categoryScales") || obj.has("itemScales") || obj.has("distanceScale")) {
            IDSConfig config = GSON.fromJson(obj, IDSConfig.class);
            return config != null ? config : new IDSConfig();
        }

        IDSConfig config = new IDSConfig();
        config.generalScale = readDouble(obj, "generalScale", 1.0);
        // Strength is only taken when the flag is true. For example,
        // {"distance_scale_enabled":true,"distance_scale_strength":-2} gives max(0, -2) = 0.
        boolean distanceScaleEnabled = readBoolean(obj, "distance_scale_enabled", false);
        if (distanceScaleEnabled) {
            config.distanceScale = Math.max(0.0, readDouble(obj, "distance_scale_strength", 0.0));
        }

        // Without this flag, no old category keys are copied, even if they are present.
        boolean categoryOverrides = readBoolean(obj, "categoryOverrides", false);
        if (categoryOverrides) {
            migrateCategory(obj, config.categoryScales, "gen_blocks", "blocks");
            migrateCategory(obj, config.categoryScales, "gen_items", "items");
            migrateCategory(obj, config.categoryScales, "gen_spawn_eggs", "spawn_eggs");
            migrateCategory(obj, config.categoryScales, "gen_admin", "admin");
            migrateCategory(obj, config.categoryScales, "gen_shulkers", "shulkers");

            migrateCategory(obj, config.categoryScales, "pvp_armor", "armor");
            migrateCategory(obj, config.categoryScales, "pvp_tools", "tools");
            migrateCategory(obj, config.categoryScales, "pvp_totems", "totems");
            migrateCategory(obj, config.categoryScales, "pvp_pearls", "pearls");
            migrateCategory(obj, config.categoryScales, "pvp_crystals", "crystals");
            migrateCategory(obj, config.categoryScales, "pvp_obsidian", "obsidian");

            migrateCategory(obj, config.categoryScales, "pvp_respawn_anchors", "respawn_anchors");
            migrateCategory(obj, config.categoryScales, "pvp_glowstone", "glowstone");
            migrateCategory(obj, config.categoryScales, "pvp_potions", "potions");
            migrateCategory(obj, config.categoryScales, "pvp_shield", "shield");
            migrateCategory(obj, config.categoryScales, "pvp_crossbow", "crossbow");
            migrateCategory(obj, config.categoryScales, "pvp_golden_apples", "golden_apples");
            migrateCategory(obj, config.categoryScales, "pvp_xp_bottles", "xp_bottles");

            migrateCategory(obj, config.categoryScales, "pvp_arrows_normal", "arrows_normal");
            migrateCategory(obj, config.categoryScales, "pvp_arrows_spectral", "arrows_spectral");
            migrateCategory(obj, config.categoryScales, "pvp_arrows_slowness", "arrows_slowness");
            migrateCategory(obj, config.categoryScales, "pvp_arrows_slow_falling", "arrows_slow_falling");
            migrateCategory(obj, config.categoryScales, "pvp_arrows_fire_resistance", "arrows_fire_resistance");
            migrateCategory(obj, config.categoryScales, "pvp_arrows_tipped_other", "arrows_tipped_other");

            migrateCategory(obj, config.categoryScales, "pvp_elytra", "elytra");
            migrateCategory(obj, config.categoryScales, "pvp_fireworks", "fireworks");
            migrateCategory(obj, config.categoryScales, "pvp_cobwebs", "cobwebs");
            migrateCategory(obj, config.categoryScales, "pvp_wind_charges", "wind_charges");
            migrateCategory(obj, config.categoryScales, "pvp_minecart_tnt", "minecart_tnt");
            migrateCategory(obj, config.categoryScales, "pvp_rails", "rails");
            migrateCategory(obj, config.categoryScales, "pvp_water_bucket", "water_bucket");
            migrateCategory(obj, config.categoryScales, "pvp_lava_bucket", "lava_bucket");
            migrateCategory(obj, config.categoryScales, "pvp_ender_chest", "ender_chest");
        }

        return config;
    }

    /**
     * Always returns a new map and never null. A null input gives an empty map.
     */
    private static Map<String, Double> sanitizeMap(Map<String, Double> input) {
        Map<String, Double> output = new LinkedHashMap<>();
        if (input == null) {
            return output;
        }
        for (Map.Entry<String, Double> entry : input.entrySet()) {
            if (entry.getKey() == null || entry.getValue() == null) {
                continue;
            }
            // A non-finite value is replaced rather than dropped, so the key survives with 1.0.
            output.put(entry.getKey(), sanitizeFinite(entry.getValue(), 1.0));
        }
        return output;
    }

    /**
     * Only values that differ from 1.0 are stored, so the map holds real overrides only. For
     * example, pvp_totems 0.5 becomes "totems": 0.5, while a missing pvp_tools, or one set to 1.0,
     * adds no entry.
     */
    private static void migrateCategory(JsonObject obj, Map<String, Double> target, String oldKey, String newKey) {
        double value = readDouble(obj, oldKey, 1.0);
        if (Double.compare(value, 1.0) != 0) {
            target.put(newKey, value);
        }
    }

    /**
     * A missing key yields the fallback. Objects, arrays and JSON null throw on getAsBoolean,
     * which is caught and also yields the fallback.
     */
    private static boolean readBoolean(JsonObject obj, String key, boolean fallback) {
        if (!obj.has(key)) {
            return fallback;
        }
        try {
            return obj.get(key).getAsBoolean();
        } catch (RuntimeException ignored) {
            return fallback;
        }
    }

    /**
     * A string such as "abc" throws NumberFormatException and yields the fallback. A numeric
     * string such as "0.5" parses to 0.5.
     */
    private static double readDouble(JsonObject obj, String key, double fallback) {
        if (!obj.has(key)) {
            return fallback;
        }
        try {
            return obj.get(key).getAsDouble();
        } catch (RuntimeException ignored) {
            return fallback;
        }
    }

    /**
     * Rejects NaN and both infinities.
     */
    private static double sanitizeFinite(double value, double fallback) {
        return Double.isFinite(value) ? value : fallback;
    }
}
