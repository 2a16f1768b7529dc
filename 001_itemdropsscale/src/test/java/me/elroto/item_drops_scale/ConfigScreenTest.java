/*
 * Drives the Mod Menu config screen of the 1.21.4 build from end to end. The file is seeded with
 * non-default values, the General and Per-Category pages are dumped and compared, and every field
 * is edited before Save Changes is pressed. A stone drop then shows the saved values already in
 * effect, Done closes the screen, and the written file is checked against the edits.
 */
package me.elroto.item_drops_scale;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigScreenTest {
    @TempDir Path gameDir;

    @Test
    void screenShowsEditsSavesAndCloses() throws Exception {
        String[][] categories = ScaledDropsTest.CATEGORIES;
        StringBuilder entries = new StringBuilder("\"enabled\": false, \"distance_scale_enabled\": true, "
                + "\"generalScale\": 1.5, \"distance_scale_strength\": 0.05");
        List<String> actions = new ArrayList<>(List.of("modmenu", "click Per-Category"));
        for (int i = 0; i < categories.length; i++) {
            // Seeds category i at (i + 1) / 10, so Totems starts at 0.1 and the 33rd category at
            // 3.3, and queues typing (i + 11) / 10, one higher, into the same slider.
            entries.append(", \"").append(categories[i][1]).append("\": ").append((i + 1) / 10.0);
            actions.add("click " + categories[i][0]);
            actions.add("type " + (i + 11) / 10.0);
        }
        // Each of the three switches is clicked once, so each ends opposite to its seeded value;
        // General Scale gets 9 then -5.1 and Distance Strength gets 4 then 0.1234, and only the
        // last value of each reaches the file.
        actions.addAll(List.of("click General", "click Enabled", "click Enable Distance Scaling", "click Enable Per-Category Overrides",
                "click General Scale", "type 9", "type -5.1", "click Distance Strength", "type 4", "type 0.1234",
                "click Save Changes", "drop minecraft:stone 2", "click Done"));
        String out = ScaledDropsTest.run(gameDir, entries.toString(), actions.toArray(String[]::new));

        assertTrue(out.contains("""
                > modmenu
                [screen] Item Drops Scale (YACLScreen)
                  | Item Drops Scale
                  | Main
                  | Enabled: OFF
                  | General Scale: 1.50
                  | Enable Distance Scaling: ON
                  | Distance Strength: 0.050
                  | Per-Category
                  | Enable Per-Category Overrides: OFF
                  | [General]
                  | [Per-Category]
                  | [Enabled]
                  | [General Scale: 1.50]
                  | [Enable Distance Scaling]
                  | [Distance Strength: 0.050]
                  | [Enable Per-Category Overrides]
                  | [Save Changes]
                  | [Done]
                > click Per-Category
                """), out);
        // Cuts out the dump printed after the Per-Category click, up to the first slider edit, so
        // the seeded values are read before any change.
        String perCategory = out.substring(out.indexOf("> click Per-Category"), out.indexOf("> click Totems"));
        for (int i = 0; i < categories.length; i++) {
            assertTrue(perCategory.contains(String.format(Locale.ROOT, "| %s: %.2f%n", categories[i][0], (i + 1) / 10.0)), categories[i][0]);
        }
        // Blocks is the 32nd category, so its edited value is (31 + 11) / 10 = 4.2; distance
        // scaling was switched off, so the drop distance of 2 changes nothing.
        assertEquals("[draw] minecraft:stone scale 4.20", ScaledDropsTest.draws(out));
        assertFalse(out.substring(out.indexOf("> click Done")).contains("[screen]"), out);

        JsonObject json = ScaledDropsTest.saved(gameDir);
        // The typed -5.1 is stored as -5.0 and 0.1234 as 0.123.
        assertEquals("true false true -5.0 0.123", json.get("enabled") + " " + json.get("distance_scale_enabled") + " "
                + json.get("categoryOverrides") + " " + json.get("generalScale") + " " + json.get("distance_scale_strength"));
        for (int i = 0; i < categories.length; i++) {
            assertEquals((i + 11) / 10.0, json.get(categories[i][1]).getAsDouble(), categories[i][1]);
        }
    }
}
