/*
 * Starts the game on one version and drops a stone. The log must then show the client entrypoint,
 * the four mixins merged into class_916 in the listed order, a stone drawn at the default 1.00 and
 * a normal stop.
 */
package me.elroto.item_drops_scale;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartTest {
    @TempDir Path gameDir;

    @Test
    void modLoadsWithItsMixinsAndDrawsAStoneAtScaleOne() throws Exception {
        String out = Game.run(gameDir, "1.21.10", "drop minecraft:stone 2");
        assertTrue(out.contains("Client entrypoint me.elroto.item_drops_scale.armd.ArmDClient"), out);
        assertTrue(out.contains("merged into class_916: ItemEntityRendererLegacyMixin, ItemEntityRendererMixin, ItemEntityRendererStateQueueMixin, ItemEntityRendererStateVertexMixin"), out);
        assertTrue(out.contains("[draw] minecraft:stone scale 1.00"), out);
        assertTrue(out.contains("[Minecraft] Stopped"), out);
    }
}
