/*
 * Checks how the 1.21.4 build reads and writes config/item_drops_scale.json. A run with no file
 * draws at scale 1 and leaves a file holding every default. A run from a partial file draws with
 * the given value and leaves the full key set behind.
 */
package me.elroto.item_drops_scale;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.gson.JsonObject;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigFileTest {
    @TempDir Path gameDir;

    @Test
    void missingFileGivesDefaultsWrittenOut() throws Exception {
        assertEquals("[draw] minecraft:stone scale 1.00", ScaledDropsTest.draws(Game.run(gameDir, "1.21.4", "drop minecraft:stone 3")));
        JsonObject json = ScaledDropsTest.saved(gameDir);
        // The 38 keys are the five general settings plus one for each of the 33 entries of
        // ScaledDropsTest.CATEGORIES.
        assertEquals(38, json.size(), json.toString());
        assertEquals("true 1.0 false false 0.02", json.get("enabled") + " " + json.get("generalScale") + " "
                + json.get("categoryOverrides") + " " + json.get("distance_scale_enabled") + " " + json.get("distance_scale_strength"));
        for (String[] category : ScaledDropsTest.CATEGORIES) assertEquals(1.0, json.get(category[1]).getAsDouble(), category[1]);
    }

    @Test
    void fileValuesAreUsedAndSavedAtQuit() throws Exception {
        String out = ScaledDropsTest.run(gameDir, "\"generalScale\": 2.5", "drop minecraft:stone 0");
        assertEquals("[draw] minecraft:stone scale 2.50", ScaledDropsTest.draws(out));
        JsonObject json = ScaledDropsTest.saved(gameDir);
        assertEquals(38, json.size(), json.toString());
        assertEquals(2.5, json.get("generalScale").getAsDouble());
    }
}
