/*
 * Exercises the /armitemcustomizer chat command of the 1.21.10 build. One run sends a fixed series
 * of get, set, reset and list commands plus three tab completions, and compares the feedback,
 * error and suggestion lines in order. Another keeps the game process open and, after each change,
 * reads config/item_drops_scale.json to find it already written.
 */
package me.elroto.item_drops_scale;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CommandsTest {
    /**
     * The prefix is removed from every answer so the expected list holds only message text.
     */
    static final String P = "[ArmItemCustomizer] ";

    @TempDir Path gameDir;

    @Test
    void commandsAnswerWithTheirFeedbackErrorsAndSuggestions() throws Exception {
        String c = "/armitemcustomizer ";
        String out = Game.run(gameDir, "1.21.10", c + "get global", c + "get distance", c + "set global 6",
                c + "set distance 3.5", c + "set totems -5.1", c + "set distance 0.25", c + "get distance",
                c + "set gapple 1.5", c + "get golden_apples", c + "get golden_apple", c + "get stone", c + "get totems",
                c + "set diamond -0.5", c + "get diamond", c + "set nothing 2", c + "get nothing", c + "reset nothing",
                c + "set minecraft:stone 2", c + "list", c + "reset gapples", c + "reset diamond", c + "reset distance",
                c + "set global 3", c + "reset global", c + "list", "tab " + c + "set tot", "tab " + c + "get dia", "tab " + c + "set ");
        // Keeps the [feedback], [error] and [suggestions] lines, cuts the tag and the space after
        // it, and removes the prefix.
        List<String> answers = out.lines().filter(l -> l.matches("\\[(feedback|error|suggestions)\\] .*"))
                .map(l -> l.substring(l.indexOf("] ") + 2).replace(P, "")).collect(Collectors.toList());
        // The completions for a bare set include every category and item, so they are taken off
        // before the ordered comparison and only checked for a sample.
        String next = answers.remove(answers.size() - 1);
        assertTrue(List.of(next.split(", ")).containsAll(List.of("global", "distance", "totems", "golden_apples", "diamond", "stone")), next);
        // The expected answers show global capped at 5.0, distance at 3.0 and category values
        // floored at -5.0. gapple and gapples both resolve to Golden Apples, and the diamond
        // override of -0.5 is shown with its effective 0.50. set minecraft:stone 2 is refused,
        // while get stone answers.
        assertEquals(List.of("Global scale is 1.00", "Distance scaling is off",
                "Double must not be more than 5.0, found 6.0", "Double must not be more than 3.0, found 3.5",
                "Double must not be less than -5.0, found -5.1", "Distance scale strength set to 0.250",
                "Distance scale strength is 0.250", "Golden Apples scale set to 1.50", "Golden Apples override is 1.50",
                "minecraft:golden_apple is using category Golden Apples at 1.50", "minecraft:stone is using global scale 1.00",
                "Totems is using global scale 1.00", "Item override set for minecraft:diamond -> -0.50 -> 0.50",
                "minecraft:diamond override is -0.50 -> 0.50", "Unknown category or item: nothing",
                "Unknown category or item: nothing", "Unknown category or item: nothing",
                "Unknown category or item: minecraft:stone",
                "ArmItemCustomizer configuration", "Global: 1.00", "Distance: 0.250", "Category overrides",
                "Golden Apples: 1.50", "Item overrides", "minecraft:diamond: -0.50 -> 0.50",
                "Golden Apples override reset. Now using 1.00", "Item override reset for minecraft:diamond",
                "Distance scaling reset to off", "Global scale set to 3.00", "Global scale reset to 1.00",
                "ArmItemCustomizer configuration", "Global: 1.00", "Distance: off", "Category overrides: none",
                "Item overrides: none", "totem_of_undying, totems", "diamond, diamond_helmet, diamond_sword"), answers, out);
    }

    @Test
    void everyChangeIsSavedToTheFileAtOnce() throws Exception {
        // Game.start leaves the process running so the file can be read between commands; the
        // finally block kills it and waits for it to exit.
        Process game = Game.start(gameDir, "1.21.10");
        try {
            BufferedReader out = new BufferedReader(new InputStreamReader(game.getInputStream(), UTF_8));
            Writer in = new OutputStreamWriter(game.getOutputStream(), UTF_8);
            String[][] steps = {{"set global 2", "\"generalScale\":2.0"}, {"set distance 0.5", "\"distanceScale\":0.5"},
                {"set totems 3", "\"totems\":3.0"}, {"set diamond 4", "\"minecraft:diamond\":4.0"},
                {"reset totems", "\"categoryScales\":{}"}, {"reset diamond", "\"itemScales\":{}"},
                {"reset global", "\"generalScale\":1.0"}, {"reset distance", "\"distanceScale\":0.0"}};
            for (String[] step : steps) {
                in.write("/armitemcustomizer " + step[0] + "\n");
                in.flush();
                // Skips output up to the command's [feedback] line, so the file is read only after
                // the command has answered.
                for (String line = out.readLine(); !line.startsWith("[feedback]"); line = out.readLine()) {}
                // Whitespace is stripped so the fragments need not match the file's layout; resets
                // leave an empty categoryScales or itemScales object and a distanceScale of 0.0.
                String saved = Files.readString(gameDir.resolve("config/item_drops_scale.json")).replaceAll("\\s", "");
                assertTrue(saved.contains(step[1]), step[0] + ": " + saved);
            }
        } finally {
            game.destroyForcibly().waitFor();
        }
    }
}
