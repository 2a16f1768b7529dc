/*
 * Checks adding items to a profile in the 1.21.10 build. Items are added one at a time with the
 * add button, for the whole inventory at once, and with the quick-save key once it is bound. Drops
 * of tracked stacks then draw at the profile scale and all others at 1.00. b[n] holds the output
 * of the n-th action.
 */
package me.elroto.item_drops_scale;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ProfileItemsTest {
    @TempDir Path gameDir;

    /**
     * A player head with a 64-character profile value, given without the 2 and dropped with it.
     */
    private static final String HEAD = "minecraft:player_head 2 profile=" + "a".repeat(64);

    @Test
    void itemsAreAddedAndTrackedStacksAreDrawnAtTheirProfileScale() throws Exception {
        String[] b = Game.run(gameDir, "1.21.10", "give minecraft:stone", "key 344",
                "click +", "click Имя профиля", "type P", "click Создать", "click Добавить предмет", "click Добавить предмет",
                "give minecraft:diamond_sword custom_name=\"Epic\"", "give minecraft:totem_of_undying custom_data=ticket",
                "give " + HEAD.replace(" 2 ", " "), "give minecraft:diamond custom_name=\"Big Gem\"", "give minecraft:stone lore=Rare",
                "give minecraft:player_head", "click Добавить предмет", "click Весь инвентарь", "click Весь инвентарь", "esc",
                "drop minecraft:diamond_sword 2", "drop minecraft:totem_of_undying 2 custom_data=ticket", "drop " + HEAD,
                "drop minecraft:player_head 2 profile=" + "b".repeat(64), "drop minecraft:player_head 2",
                "drop minecraft:diamond 2 custom_name=\"Big Gem\"", "drop minecraft:stone 2 lore=Rare", "drop minecraft:diamond_helmet 2",
                "give minecraft:ender_pearl", "give minecraft:obsidian", "bind key.armitemcustomizer.quick_save 71",
                "inventory 7", "key 71", "esc", "inventory 8", "key 71", "key 71")
                .split("\n> ");
        // A newly added item starts at x3, adding the stone again is refused, and the add after
        // the plain player head is given fails.
        assertTrue(b[7].contains("[chat] §6ArmItemCustomizer §8> §fПредмет добавлен: Stone")
                && b[7].contains("  | Предмет добавлен: Stone") && b[7].contains("[x3]"), b[7]);
        assertTrue(b[8].contains("[chat] §6ArmItemCustomizer §8> §fПредмет уже есть в профиле"), b[8]);
        assertTrue(b[15].contains("[chat] §6ArmItemCustomizer §8> §fНе удалось определить предмет"), b[15]);
        // The whole-inventory pass adds the five new stacks and tracks six counting the stone,
        // leaving out the plain head; a second pass finds nothing new.
        assertTrue(b[16].contains("Добавлено предметов: 5") && b[16].contains("Отслеживается предметов: 6"), b[16]);
        assertTrue(b[17].contains("Новых предметов не найдено"), b[17]);
        // The head with another profile value and the plain head draw at 1.00, so the profile
        // value takes part in matching; the helmet was never added.
        String[] drawn = {"diamond_sword scale 3.00", "totem_of_undying scale 3.00", "player_head scale 3.00", "player_head scale 1.00",
                "player_head scale 1.00", "diamond scale 3.00", "stone scale 3.00", "diamond_helmet scale 1.00"};
        for (int i = 0; i < drawn.length; i++) assertTrue(b[19 + i].contains("[draw] minecraft:" + drawn[i]), b[19 + i]);
        assertTrue(b[31].contains("§fПредмет добавлен: Ender Pearl") && b[34].contains("§fПредмет добавлен: Obsidian"), b[34]);
        assertTrue(b[35].contains("[chat] §6ArmItemCustomizer §8> §fПредмет уже есть в профиле"), b[35]);
    }
}
