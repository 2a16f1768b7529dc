package me.elroto.item_drops_scale;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;

/** Starts the stand-in game with this mod as the README's start command does, types the actions, and returns what it printed. */
final class Game {
    private Game() {}

    static String run(Path gameDir, String version, String... actions) throws Exception {
        Process game = new ProcessBuilder(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-javaagent:" + System.getProperty("agent.jar"), "-cp", System.getProperty("java.class.path"),
                "net.minecraft.client.main.Main", "--gameDir", gameDir.toString(), "--version", version))
                .redirectErrorStream(true).start();
        try (Writer in = new java.io.OutputStreamWriter(game.getOutputStream(), StandardCharsets.UTF_8)) {
            in.write(String.join("\n", actions) + "\nquit\n");
        }
        String out = new String(game.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(0, game.waitFor(), out);
        return out;
    }
}
