// Stand-in for YACL's BooleanControllerBuilder: a button toggling the option between ON and OFF.
package dev.isxander.yacl3.api.controller;

import dev.isxander.yacl3.api.Option;

import net.minecraft.class_327;
import net.minecraft.class_339;
import net.minecraft.class_4185;

public final class BooleanControllerBuilder implements ControllerBuilder<Boolean> {
    private final Option<Boolean> option;

    private BooleanControllerBuilder(Option<Boolean> option) {
        this.option = option;
    }

    public static BooleanControllerBuilder create(Option<Boolean> option) {
        return new BooleanControllerBuilder(option);
    }

    /**
     * YACL's ControllerBuilder has only build(), which returns a controller, so this widget method
     * belongs to this stub alone.
     */
    @Override
    public class_339 widget(class_327 font, int x, int y, int width) {
        return class_4185.method_46430(option.name(), b -> option.requestSet(!option.pendingValue()))
                .method_46434(x, y, width, 20).method_46431();
    }

    @Override
    public String valueText() {
        return option.pendingValue() ? "ON" : "OFF";
    }
}
