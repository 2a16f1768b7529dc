/*
 * Checks how the 1.21.10 build loads and rewrites config/item_drops_scale.json, whose saved form
 * has four keys. Each test seeds the file or leaves it absent, runs drops, and compares the draw
 * scales and the file left behind. The cases are a missing file, unparsable JSON, non-finite
 * numbers and the older flat format with its on/off flags.
 */
package me.elroto.item_drops_scale;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigFileTest {
    static final String DEFAULTS = "{\"generalScale\":1.0,\"distanceScale\":0.0,\"categoryScales\":{},\"itemScales\":{}}";

    @TempDir Path gameDir;

    private String run(String json, String... actions) throws Exception {
        // A null json writes nothing, which gives the missing-file case.
        if (json != null) {
            Files.createDirectories(gameDir.resolve("config"));
            Files.writeString(file(), json);
        }
        return Game.run(gameDir, "1.21.10", actions);
    }

    private Path file() {
        return gameDir.resolve("config/item_drops_scale.json");
    }

    private String saved() throws Exception {
        return Files.readString(file()).replaceAll("\\s", "");
    }

    @Test
    void missingFileGivesTheDefaultsWrittenOut() throws Exception {
        assertTrue(run(null, "drop minecraft:stone 2").contains("[draw] minecraft:stone scale 1.00"));
        assertEquals(DEFAULTS, saved());
    }

    @Test
    void unreadableFileIsKeptAsideAndGivesTheDefaults() throws Exception {
        // The seeded text breaks off after a comma. The game draws at 1.00, rewrites the defaults
        // and leaves the original text unchanged in item_drops_scale.json.bak.
        assertTrue(run("{\"generalScale\": 2.0,", "drop minecraft:stone 2").contains("[draw] minecraft:stone scale 1.00"));
        assertEquals(DEFAULTS, saved());
        assertEquals("{\"generalScale\": 2.0,", Files.readString(file().resolveSibling("item_drops_scale.json.bak")));
    }

    @Test
    void nonFiniteNumbersFallBackToTheirDefaults() throws Exception {
        // NaN and Infinity give way to 1.0 and 0.0, while the finite diamond override of 3.0 still
        // applies.
        String out = run("{\"generalScale\": NaN, \"distanceScale\": Infinity, \"itemScales\": {\"minecraft:diamond\": 3.0}}",
                "drop minecraft:stone 2", "drop minecraft:diamond 2");
        assertTrue(out.contains("[draw] minecraft:stone scale 1.00\n"), out);
        assertTrue(out.contains("[draw] minecraft:diamond scale 3.00\n"), out);
        assertTrue(saved().startsWith("{\"generalScale\":1.0,\"distanceScale\":0.0,"), saved());
    }

    @Test
    void oldFormatIsMigratedWhereItsFlagsAreOn() throws Exception {
        // Stone draws 2.0 × (1 + 0.5 × 2) = 4.00, so the Blocks value is not carried over.
        // gen_blocks and gen_items are absent from the saved categoryScales, the pvp_ prefix is
        // dropped, and a slowness tipped arrow falls in arrows_slowness and draws 0.50.
        String out = run("{\"enabled\": true, \"generalScale\": 2.0, \"categoryOverrides\": true, \"distance_scale_enabled\": true,"
                + " \"distance_scale_strength\": 0.5, \"gen_blocks\": 1.0, \"gen_items\": 1.0, \"pvp_totems\": 3.0,"
                + " \"pvp_arrows_slowness\": -0.5}",
                "drop minecraft:stone 2", "drop minecraft:totem_of_undying 0", "drop minecraft:tipped_arrow 0 potion_contents=slowness");
        assertTrue(out.contains("stone scale 4.00\n> drop minecraft:totem_of_undying 0\n[draw] minecraft:totem_of_undying scale 3.00\n>"
                + " drop minecraft:tipped_arrow 0 potion_contents=slowness\n[draw] minecraft:tipped_arrow scale 0.50\n"), out);
        assertEquals("{\"generalScale\":2.0,\"distanceScale\":0.5,\"categoryScales\":{\"totems\":3.0,\"arrows_slowness\":-0.5},\"itemScales\":{}}",
                saved());
    }

    @Test
    void oldFormatKeepsOnlyTheGeneralScaleWhereItsFlagsAreOff() throws Exception {
        // With both flags off, the totem draws at the general 2.00, and neither the strength nor
        // pvp_totems is kept.
        String out = run("{\"generalScale\": 2.0, \"categoryOverrides\": false, \"distance_scale_enabled\": false,"
                + " \"distance_scale_strength\": 0.5, \"pvp_totems\": 3.0}", "drop minecraft:totem_of_undying 2");
        assertTrue(out.contains("[draw] minecraft:totem_of_undying scale 2.00"), out);
        assertEquals("{\"generalScale\":2.0,\"distanceScale\":0.0,\"categoryScales\":{},\"itemScales\":{}}", saved());
    }
}
