// Stand-in for YACL's config screen: category tabs, the current tab's options with pending values, Save Changes and Done.
package dev.isxander.yacl3.gui;

import dev.isxander.yacl3.api.ConfigCategory;
import dev.isxander.yacl3.api.Option;
import dev.isxander.yacl3.api.OptionGroup;
import dev.isxander.yacl3.api.YetAnotherConfigLib;

import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_4185;

public class YACLScreen extends class_437 {
    private static final int TOP = 50, GROUP_ROW = 12, OPTION_ROW = 24, WIDTH = 150;
    private final YetAnotherConfigLib config;
    private final class_437 parent;
    private int tab;

    public YACLScreen(YetAnotherConfigLib config, class_437 parent) {
        super(config.title());
        this.config = config;
        this.parent = parent;
        options().forEach(Option::resetPending);
    }

    private List<Option<?>> options() {
        return config.categories().stream().flatMap(c -> c.groups().stream()).flatMap(g -> g.options().stream()).toList();
    }

    @Override
    protected void method_25426() {
        List<ConfigCategory> categories = config.categories();
        for (int i = 0; i < categories.size(); i++) {
            int index = i;
            method_37063(button(categories.get(i).name(), 10 + i * 110, 20, 100, () -> {
                tab = index;
                field_22787.method_1507(this);
            }));
        }
        int y = TOP;
        for (OptionGroup group : categories.get(tab).groups()) {
            y += GROUP_ROW;
            for (Option<?> option : group.options()) {
                method_37063(option.controller().widget(field_22793, 10, y, WIDTH));
                y += OPTION_ROW;
            }
        }
        // Only Save Changes and Done are offered, and Done leaves without applying pending values;
        // YACL's own screen also has undo and cancel or reset buttons.
        method_37063(button(class_2561.method_30163("Save Changes"), 10, y + 6, 100, () -> {
            options().forEach(Option::applyValue);
            config.saveFunction().run();
        }));
        method_37063(button(class_2561.method_30163("Done"), 120, y + 6, 100, () -> field_22787.method_1507(parent)));
    }

    private static class_4185 button(class_2561 label, int x, int y, int width, Runnable action) {
        return class_4185.method_46430(label, b -> action.run()).method_46434(x, y, width, 20).method_46431();
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_27534(field_22793, field_22785, field_22789 / 2, 6, 0xFFFFFF);
        int y = TOP;
        for (OptionGroup group : config.categories().get(tab).groups()) {
            context.method_25303(field_22793, group.name().getString(), 10, y, 0xFFFF55);
            y += GROUP_ROW;
            for (Option<?> option : group.options()) {
                context.method_25303(field_22793, option.name().getString() + ": " + option.controller().valueText(), 20 + WIDTH, y + 6, 0xFFFFFF);
                y += OPTION_ROW;
            }
        }
        super.method_25394(context, mouseX, mouseY, delta);
    }
}
