/*
 * Checks changing an item's scale in a profile of the 1.21.10 build with the step buttons, clicks
 * followed by a number, and the typed editor. Scales are kept within 0.25 to 20.
 */
package me.elroto.item_drops_scale;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ProfileScaleTest {
    @TempDir Path gameDir;

    @Test
    void scaleStepsHoldsAndTypedValues() throws Exception {
        String[] b = Game.run(gameDir, "1.21.10", "give minecraft:stone", "key 344",
                "click +", "click Имя профиля", "type P", "click Создать", "click Добавить предмет",
                "click +#2", "click −", "click +#2 12", "click − 40", "click +#2", "click +#2 200",
                "click x20", "type 0.1", "click Сохранить", "click Отмена",
                "click x20", "type 30", "click Сохранить", "click Отмена",
                "click x20", "type ,", "click Сохранить", "click Отмена",
                "click x20", "type 2,6", "click Сохранить", "esc", "drop minecraft:stone 2", "drop minecraft:diamond 2").split("\n> ");
        // From the new item's x3, + and − move by 0.5. The click with 12 reaches 5, − 40 stops at
        // 0.25, and +#2 200 stops at 20.
        String[] steps = {"[x3.50]", "[x3]", "[x5]", "[x0.25]", "[x0.75]", "[x20]"};
        for (int i = 0; i < steps.length; i++) assertTrue(b[8 + i].contains(steps[i]), b[8 + i]);
        assertTrue(b[14].contains("(ScaleEditScreen)") && b[14].contains("[Масштаб: 20_]"), b[14]);
        // Typed 0.1 and 30 show the range message and Cancel leaves x20; a lone comma is not a
        // number, and 2,6 with a comma shows as 2.50.
        for (int i : new int[] {16, 20}) {
            assertTrue(b[i].contains("(ScaleEditScreen)") && b[i].contains("Допустимый диапазон: 0.25–20"), b[i]);
            assertTrue(b[i + 1].contains("(ArmDMainScreen)") && b[i + 1].contains("[x20]"), b[i + 1]);
        }
        assertTrue(b[24].contains("(ScaleEditScreen)") && b[24].contains("Введите число от 0.25 до 20"), b[24]);
        assertTrue(b[25].contains("[x20]"), b[25]);
        assertTrue(b[28].contains("(ArmDMainScreen)") && b[28].contains("[x2.50]"), b[28]);
        assertTrue(b[30].contains("[draw] minecraft:stone scale 2.50"), b[30]);
        // The diamond was never added, so it draws at 1.00.
        assertTrue(b[31].contains("[draw] minecraft:diamond scale 1.00"), b[31]);
    }
}
