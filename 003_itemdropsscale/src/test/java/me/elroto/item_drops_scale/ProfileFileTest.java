/*
 * Checks the profile store of the 1.21.10 build, a properties file with Base64-encoded profile
 * names. One test seeds the older armitemcustomizer-profiles.properties, then edits and adds
 * profiles in the GUI. It finds the result in armdev-profiles.properties and again in a second
 * run. The other test expects an unloadable file to be copied aside before the first save.
 */
package me.elroto.item_drops_scale;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ProfileFileTest {
    @TempDir Path gameDir;

    @Test
    void legacyFileIsMigratedAndChangesAreSavedAndLoaded() throws Exception {
        Path config = Files.createDirectories(gameDir.resolve("config"));
        Files.writeString(config.resolve("armitemcustomizer-profiles.properties"), "active=T2xk\nprofiles=T2xk\n"
                + "profile.T2xk.count=1\nprofile.T2xk.item.0.fp=id:minecraft:stone\nprofile.T2xk.item.0.name=U3RvbmU\n"
                + "profile.T2xk.item.0.scale=4.0\n");
        // Splitting on the action echo puts the output of the n-th action in b[n]; click +#2
        // raises the stone's 4.0 by one step to the 4.5 saved below.
        String[] b = Game.run(gameDir, "1.21.10", "drop minecraft:stone 2", "key 344", "click +#2",
                "click +", "click Имя профиля", "type New", "click Создать").split("\n> ");
        assertTrue(b[1].contains("[draw] minecraft:stone scale 4.00"), b[1]);
        assertTrue(b[2].contains("[▶ Old]") && b[2].contains("[Stone]") && b[2].contains("[x4]"), b[2]);
        Properties saved = new Properties();
        try (Reader in = Files.newBufferedReader(config.resolve("armdev-profiles.properties"))) {
            saved.load(in);
        }
        // The new profile is appended and becomes active, and the migrated profile keeps its item.
        assertEquals("T2xk,TmV3", saved.getProperty("profiles"));
        assertEquals("TmV3", saved.getProperty("active"));
        assertEquals("U3RvbmU", saved.getProperty("profile.T2xk.item.0.name"));
        assertEquals("4.5", saved.getProperty("profile.T2xk.item.0.scale"));

        // The second run starts from the saved file alone: the new profile is still active, and
        // selecting the old one brings back 4.50 for the drop in b[4].
        b = Game.run(gameDir, "1.21.10", "key 344", "click Old", "esc", "drop minecraft:stone 2").split("\n> ");
        assertTrue(b[1].contains("[▶ New]") && b[1].contains("[Old]"), b[1]);
        assertTrue(b[2].contains("[Stone]") && b[2].contains("[x4.50]"), b[2]);
        assertTrue(b[4].contains("[draw] minecraft:stone scale 4.50"), b[4]);
    }

    @Test
    void unreadableFileIsKeptAsideBeforeTheNextSave() throws Exception {
        Path config = Files.createDirectories(gameDir.resolve("config"));
        // The backslash-u escape has non-hex digits, which Properties.load rejects; after the save
        // only the new profile is kept, and the .bak copy holds the original text.
        String text = "active=T2xk\nprofiles=T2xk\nprofile.T2xk.item.0.name=\\u00zz\n";
        Files.writeString(config.resolve("armdev-profiles.properties"), text);
        String[] b = Game.run(gameDir, "1.21.10", "key 344", "click +", "click Имя профиля", "type New", "click Создать").split("\n> ");
        assertTrue(b[5].contains("[▶ New]"), b[5]);
        assertEquals(text, Files.readString(config.resolve("armdev-profiles.properties.bak")));
        assertTrue(Files.readString(config.resolve("armdev-profiles.properties")).contains("profiles=TmV3"));
    }
}
