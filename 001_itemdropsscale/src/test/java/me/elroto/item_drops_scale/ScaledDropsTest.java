/*
 * Holds the shared helpers for the 1.21.4 tests and checks how the draw scale of a dropped stack
 * is chosen. run seeds config/item_drops_scale.json and plays a list of actions, saved reads the
 * file back after the run, and draws keeps only the [draw] lines, one per drop. The tests cover a
 * scale per category, the enabled switch, and negative values combined with distance scaling.
 */
package me.elroto.item_drops_scale;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ScaledDropsTest {
    /** The categories in the order scaleFor checks them: slider label, config field, items (with components) in it. */
    static final String[][] CATEGORIES = {
        {"Totems", "pvp_totems", "totem_of_undying"},
        {"Armor", "pvp_armor", "diamond_helmet"},
        {"Tools", "pvp_tools", "diamond_sword", "trident", "fishing_rod", "shears"},
        {"Pearls", "pvp_pearls", "ender_pearl"},
        {"Crystals", "pvp_crystals", "end_crystal"},
        {"Obsidian", "pvp_obsidian", "obsidian"},
        {"Respawn Anchors", "pvp_respawn_anchors", "respawn_anchor"},
        {"Glowstone", "pvp_glowstone", "glowstone"},
        {"Potions", "pvp_potions", "potion", "splash_potion", "lingering_potion"},
        {"Shield", "pvp_shield", "shield"},
        {"Crossbow", "pvp_crossbow", "crossbow"},
        {"Golden Apples", "pvp_golden_apples", "golden_apple", "enchanted_golden_apple"},
        {"XP Bottles", "pvp_xp_bottles", "experience_bottle"},
        {"Arrows (Normal)", "pvp_arrows_normal", "arrow"},
        {"Arrows (Spectral)", "pvp_arrows_spectral", "spectral_arrow"},
        {"Arrows (Slowness)", "pvp_arrows_slowness", "tipped_arrow potion_contents=minecraft:long_slowness",
            "tipped_arrow potion_contents=minecraft:turtle_master"},
        {"Arrows (Slow Falling)", "pvp_arrows_slow_falling", "tipped_arrow potion_contents=minecraft:slow_falling"},
        {"Arrows (Fire Resistance)", "pvp_arrows_fire_resistance", "tipped_arrow potion_contents=minecraft:long_fire_resistance"},
        {"Arrows (Tipped Other)", "pvp_arrows_tipped_other", "tipped_arrow potion_contents=minecraft:swiftness", "tipped_arrow"},
        {"Elytra", "pvp_elytra", "elytra"},
        {"Fireworks", "pvp_fireworks", "firework_rocket"},
        {"Cobwebs", "pvp_cobwebs", "cobweb"},
        {"Wind Charges", "pvp_wind_charges", "wind_charge"},
        {"Minecart w/ TNT", "pvp_minecart_tnt", "tnt_minecart"},
        {"Rails", "pvp_rails", "rail", "powered_rail", "detector_rail", "activator_rail"},
        {"Water Bucket", "pvp_water_bucket", "water_bucket"},
        {"Lava Bucket", "pvp_lava_bucket", "lava_bucket"},
        {"Ender Chests", "pvp_ender_chest", "ender_chest"},
        {"Shulkers", "gen_shulkers", "shulker_box"},
        {"Admin Items", "gen_admin", "command_block", "repeating_command_block", "chain_command_block", "barrier",
            "bedrock", "structure_block", "structure_void", "jigsaw", "debug_stick"},
        {"Spawn Eggs", "gen_spawn_eggs", "zombie_spawn_egg"},
        {"Blocks", "gen_blocks", "stone", "player_head"},
        {"Items (non-block)", "gen_items", "diamond"},
    };

    @TempDir Path gameDir;

    /** Runs the game with these entries in config/item_drops_scale.json. */
    static String run(Path gameDir, String entries, String... actions) throws Exception {
        Files.createDirectories(gameDir.resolve("config"));
        // entries are bare JSON members and only the braces are added here, so "generalScale": 2.5
        // becomes {"generalScale": 2.5}.
        Files.writeString(gameDir.resolve("config/item_drops_scale.json"), "{" + entries + "}");
        return Game.run(gameDir, "1.21.4", actions);
    }

    /**
     * Parses the file as the game left it at the end of the run, so callers can check what was
     * written back.
     */
    static JsonObject saved(Path gameDir) throws Exception {
        return JsonParser.parseString(Files.readString(gameDir.resolve("config/item_drops_scale.json"))).getAsJsonObject();
    }

    /**
     * Joins the [draw] lines in output order, so every drop of a run can be compared with one
     * expected string.
     */
    static String draws(String out) {
        return out.lines().filter(l -> l.startsWith("[draw]")).collect(Collectors.joining("\n"));
    }

    @Test
    void eachCategoryDrawsAtItsOwnValue() throws Exception {
        // With categoryOverrides on, the generalScale of 4.9 must show in no draw; distance
        // scaling keeps its default of off, so the strength of 1 and the drop distance of 2 change
        // nothing.
        StringBuilder entries = new StringBuilder("\"categoryOverrides\": true, \"generalScale\": 4.9, \"distance_scale_strength\": 1");
        List<String> actions = new ArrayList<>(), expected = new ArrayList<>();
        for (int i = 0; i < CATEGORIES.length; i++) {
            entries.append(", \"").append(CATEGORIES[i][1]).append("\": ").append((i + 1) / 10.0);
            for (int j = 2; j < CATEGORIES[i].length; j++) {
                // An item entry may carry a component after a space, which is moved behind the
                // distance: "tipped_arrow potion_contents=minecraft:long_slowness" becomes drop
                // minecraft:tipped_arrow 2 potion_contents=minecraft:long_slowness and is expected
                // at 1.60, as the 16th category.
                String id = CATEGORIES[i][j].split(" ")[0];
                actions.add("drop minecraft:" + id + " 2" + CATEGORIES[i][j].substring(id.length()));
                expected.add(String.format(Locale.ROOT, "[draw] minecraft:%s scale %.2f", id, (i + 1) / 10.0));
            }
        }
        assertEquals(String.join("\n", expected), draws(run(gameDir, entries.toString(), actions.toArray(String[]::new))));
    }

    @Test
    void disabledDrawsAtOne() throws Exception {
        // With enabled false the draw stays at 1.00 despite generalScale 3 and a Blocks override
        // of 2 with overrides on.
        assertEquals("[draw] minecraft:stone scale 1.00", draws(run(gameDir,
                "\"enabled\": false, \"generalScale\": 3, \"categoryOverrides\": true, \"gen_blocks\": 2", "drop minecraft:stone 0")));
    }

    @Test
    void negativeValuesAndDistance() throws Exception {
        // Blocks at -0.25 draws 0.75, while Items at -3 and Admin Items at -1 both draw 0.01.
        // Distance then multiplies, matching 0.75 × (1 + 0.5 × d): 1.50 at distance 2 and 2.25 at
        // distance 4.
        String out = run(gameDir, "\"categoryOverrides\": true, \"gen_blocks\": -0.25, \"gen_items\": -3, \"gen_admin\": -1, "
                + "\"distance_scale_enabled\": true, \"distance_scale_strength\": 0.5",
                "drop minecraft:stone 0", "drop minecraft:diamond 0", "drop minecraft:barrier 0", "drop minecraft:stone 2", "drop minecraft:stone 4");
        assertEquals("""
                [draw] minecraft:stone scale 0.75
                [draw] minecraft:diamond scale 0.01
                [draw] minecraft:barrier scale 0.01
                [draw] minecraft:stone scale 1.50
                [draw] minecraft:stone scale 2.25""", draws(out));
    }
}
