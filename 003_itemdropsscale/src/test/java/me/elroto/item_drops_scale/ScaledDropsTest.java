/*
 * Runs the game through Game.run once per version with a script of /armitemcustomizer settings and
 * drop lines, then checks the scale each dropped item was drawn at. Game.run returns the run's
 * text output. Only lines starting with "[draw]" are kept, cut down to "item scale" form and
 * compared as an ordered list. So each drop must yield exactly one draw line, and each setting
 * must already hold for the drops listed after it.
 */
package me.elroto.item_drops_scale;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ScaledDropsTest {
    static final String EPIC = "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvMTYzYmNhZjZkMjY3OWQ4ZDdkOWJmNmE0NzRhNDhhNzdhOGU5MTc0N2ExMDg0YzA5MjU2ZWJjODZjYjc0ODExIn19fQ==";
    static final String CERBER = "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvYjA5NWE3ZmQ5MGRhYTFiYmU3MDY5MDg5NzQwZTA1ZDBiZmM2NjI5NmVlM2M0MGVlNzFhNGUwYTY2MTZiMmJiYyJ9fX0=";

    @TempDir Path gameDir;

    @Test
    void eachGenerationDrawsTheScaleByItemCategoryGlobalHeadNegativeAndDistance() throws Exception {
        // Each version resolves its own folder under the temp dir, so every run starts from a
        // separate game directory.
        for (String version : List.of("1.21.1", "1.21.4", "1.21.10")) {
            String out = Game.run(gameDir.resolve(version), version,
                    "/armitemcustomizer set global 2", "/armitemcustomizer set gapple 3",
                    "/armitemcustomizer set enchanted_golden_apple 4", "/armitemcustomizer set epic 0.5",
                    "/armitemcustomizer set slowness_arrows 1.5",
                    "drop minecraft:stone 2", "drop minecraft:golden_apple 2", "drop minecraft:enchanted_golden_apple 2",
                    "drop minecraft:tipped_arrow 2 potion_contents=turtle_master",
                    "drop minecraft:tipped_arrow 2 potion_contents=swiftness",
                    "drop minecraft:player_head 2", "drop minecraft:player_head 2 profile=" + EPIC,
                    "drop minecraft:player_head 2 profile=" + CERBER,
                    "/armitemcustomizer set diamond -0.75", "drop minecraft:diamond 2",
                    "/armitemcustomizer set diamond -5", "drop minecraft:diamond 2",
                    "/armitemcustomizer set distance 0.5", "drop minecraft:stone 3", "drop minecraft:player_head 3");
            // Worked expectations: the plain head draws at 1.00 although global is 2. A diamond
            // setting of -0.75 expects 0.25, and -5 expects 0.01. With distance 0.5, the two drops
            // given 3 expect 5.00 = 2 × (1 + 0.5 × 3) and 2.50 = 1 × (1 + 0.5 × 3).
            assertEquals(List.of("stone 2.00", "golden_apple 3.00", "enchanted_golden_apple 4.00", "tipped_arrow 1.50",
                    "tipped_arrow 2.00", "player_head 1.00", "player_head 0.50", "player_head 2.00", "diamond 0.25",
                    "diamond 0.01", "stone 5.00", "player_head 2.50"),
                    out.lines().filter(l -> l.startsWith("[draw]"))
                            .map(l -> l.replace("[draw] minecraft:", "").replace(" scale", "")).collect(Collectors.toList()),
                    version + "\n" + out);
        }
    }

    /**
     * Both tools and shield are set, and the expected 3.00 shows the shield value applies to a
     * shield rather than the tools value.
     */
    @Test
    void shieldUsesTheShieldCategory() throws Exception {
        String out = Game.run(gameDir, "1.21.10", "/armitemcustomizer set tools 2", "/armitemcustomizer set shield 3",
                "drop minecraft:shield 0");
        assertTrue(out.contains("[draw] minecraft:shield scale 3.00"), out);
    }
}
