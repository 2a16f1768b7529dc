package me.elroto.item_drops_scale;

import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;

/** Test helper for both mods: starts the stand-in game as the README's start command does, types the actions, returns what it printed. */
final class Game {
    private Game() {}

    /** Starts the game with its output and errors on one stream. */
    static Process start(Path gameDir, String version) throws Exception {
        return new ProcessBuilder(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-javaagent:" + System.getProperty("agent.jar"), "-cp", System.getProperty("java.class.path"),
                "net.minecraft.client.main.Main", "--gameDir", gameDir.toString(), "--version", version))
                .redirectErrorStream(true).start();
    }

    static String run(Path gameDir, String version, String... actions) throws Exception {
        Process game = start(gameDir, version);
        try (Writer in = new OutputStreamWriter(game.getOutputStream(), StandardCharsets.UTF_8)) {
            in.write(String.join("\n", actions) + "\nquit\n");
        }
        String out = new String(game.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (game.waitFor() != 0) throw new AssertionError("the game exited with " + game.exitValue() + ":\n" + out);
        return out;
    }
}
