/*
 * Checks the profile list screen of the 1.21.10 build: creating, naming, selecting and deleting
 * profiles, and paging once the list no longer fits. b[n] holds the output of the n-th action.
 */
package me.elroto.item_drops_scale;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ProfileListTest {
    @TempDir Path gameDir;

    @Test
    void profilesAreCreatedSelectedAndDeleted() throws Exception {
        String[] b = Game.run(gameDir, "1.21.10", "key 344", "click +", "click Отмена",
                "click +", "click Имя профиля", "click Создать", "click Имя профиля", "type 0123456789012345678901234567890123456789", "click Создать",
                "click +", "click Имя профиля", "type A", "click Создать",
                "click +", "click Имя профиля", "type A", "click Создать",
                "click A", "click ×#2", "click Отмена", "click ×#2", "click Удалить").split("\n> ");
        // Cancel returns to the main screen without creating a profile, and Create with an empty
        // name keeps the name screen open.
        assertTrue(b[3].contains("(ArmDMainScreen)") && b[3].contains("Нет активного профиля"), b[3]);
        assertTrue(b[6].contains("(ProfileNameScreen)"), b[6]);
        // The 40 typed characters are cut to 32 in the field; the list later shows the name as 19
        // characters and an ellipsis.
        assertTrue(b[9].contains("  | 01234567890123456789012345678901\n"), b[9]);
        assertTrue(b[13].contains("[▶ A]"), b[13]);
        // A second A is named A (2) and becomes active. ×#2, the second delete button, targets A:
        // Cancel keeps it, and Delete removes it and makes the long-named profile active.
        assertTrue(b[17].contains("[A]") && b[17].contains("[▶ A (2)]"), b[17]);
        assertTrue(b[18].contains("[▶ A]") && b[18].contains("[A (2)]"), b[18]);
        assertTrue(b[19].contains("(ConfirmDeleteScreen)") && b[19].contains("Удалить профиль «A»?"), b[19]);
        assertTrue(b[20].contains("(ArmDMainScreen)") && b[20].contains("[▶ A]"), b[20]);
        assertFalse(b[22].contains("[▶ A]") || b[22].contains("[A]"), b[22]);
        assertTrue(b[22].contains("[▶ 0123456789012345678…]") && b[22].contains("[A (2)]"), b[22]);
    }

    @Test
    void pagesAppearOnceTheListOutgrowsTheScreen() throws Exception {
        List<String> names = new ArrayList<>();
        // Names are URL-safe Base64 without padding, and no active line is written.
        for (int i = 1; i <= 12; i++) names.add(Base64.getUrlEncoder().withoutPadding().encodeToString(("P" + i).getBytes()));
        Files.createDirectories(gameDir.resolve("config"));
        Files.writeString(gameDir.resolve("config/armdev-profiles.properties"), "profiles=" + String.join(",", names) + "\n");
        String[] b = Game.run(gameDir, "1.21.10", "key 344",
                "click +", "click Имя профиля", "type P13", "click Создать", "click ›", "click ‹").split("\n> ");
        // With no active entry, P1 is shown active. Twelve profiles fit on one page with no ›
        // button, and a thirteenth goes to a second page, reached with › and left with ‹.
        assertTrue(b[1].contains("[▶ P1]") && b[1].contains("[P12]") && !b[1].contains("[›]"), b[1]);
        assertTrue(b[5].contains("[P12]") && !b[5].contains("P13]") && b[5].contains("[›]"), b[5]);
        assertTrue(b[6].contains("[▶ P13]") && !b[6].contains("[P1]"), b[6]);
        assertTrue(b[7].contains("[P1]") && !b[7].contains("P13]"), b[7]);
    }
}
