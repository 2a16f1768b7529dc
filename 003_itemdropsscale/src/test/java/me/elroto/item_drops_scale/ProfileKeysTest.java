/*
 * Checks that key 344 opens the profile screen and that the quick-save key does nothing until it
 * is bound. Once bound, it adds the hovered inventory stack, reports an empty cursor, and with no
 * screen open asks for an inventory or container to be opened.
 */
package me.elroto.item_drops_scale;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ProfileKeysTest {
    @TempDir Path gameDir;

    @Test
    void rightShiftOpensProfilesAndQuickSaveWorksOnceBound() throws Exception {
        String[] b = Game.run(gameDir, "1.21.10", "give minecraft:diamond", "key 344",
                "click +", "click Имя профиля", "type P", "click Создать", "esc",
                "inventory 0", "key 71", "bind key.armitemcustomizer.quick_save 71", "key 71",
                "inventory", "key 71", "esc", "key 71").split("\n> ");
        // b[0] is the startup output before the first action echo.
        assertTrue(b[0].contains("Keybinds and client tick handler registered successfully."), b[0]);
        assertTrue(b[2].contains("[screen] ArmItemCustomizer (ArmDMainScreen)"), b[2]);
        assertFalse(b[7].contains("[screen]"), b[7]);
        assertFalse(b[9].contains("ArmItemCustomizer"), b[9]);
        assertTrue(b[11].contains("[chat] §6ArmItemCustomizer §8> §fПредмет добавлен: Diamond"), b[11]);
        assertTrue(b[11].contains("(InventoryScreen)"), b[11]);
        assertTrue(b[13].contains("[chat] §6ArmItemCustomizer §8> §fПод курсором нет предмета"), b[13]);
        assertTrue(b[15].contains("Откройте инвентарь/контейнер и наведите курсор на предмет"), b[15]);
    }
}
