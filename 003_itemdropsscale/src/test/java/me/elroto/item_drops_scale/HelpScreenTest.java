/*
 * Checks that /armitemcustomizer with no arguments opens a help screen listing every subcommand.
 * Its Done button returns to whatever screen was open: the inventory the first time, and no screen
 * the second time, after esc, so quit follows directly.
 */
package me.elroto.item_drops_scale;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HelpScreenTest {
    @TempDir Path gameDir;

    @Test
    void helpScreenOpensOverTheOpenScreenAndDoneReturnsToIt() throws Exception {
        // Prefix of each listed command line in the screen dump.
        String c = "\n  | /armitemcustomizer ";
        String help = "[screen] ArmItemCustomizer (ItemScaleHelpScreen)\n  | ArmItemCustomizer\n  | Command Quick Start"
                + "\n  | /armitemcustomizer\n  | to get started" + c + "set global <scale>" + c + "set distance <scale>"
                + c + "set <category> <scale>" + c + "set <item> <scale>" + c + "get global" + c + "get distance"
                + c + "get <category>" + c + "get <item>" + c + "reset global" + c + "reset distance"
                + c + "reset <category>" + c + "reset <item>" + c + "list\n  | [Done]\n";
        String out = Game.run(gameDir, "1.21.10", "inventory", "/armitemcustomizer", "click Done", "esc",
                "/armitemcustomizer", "click Done");
        assertTrue(out.contains("> /armitemcustomizer\n" + help + "> click Done\n[screen] Inventory (InventoryScreen)\n"
                + "> esc\n> /armitemcustomizer\n" + help + "> click Done\n> quit"), out);
    }
}
