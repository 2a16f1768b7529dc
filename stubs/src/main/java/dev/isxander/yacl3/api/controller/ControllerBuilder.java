// Stand-in for YACL's ControllerBuilder: how an option is edited on screen and how its pending value reads.
package dev.isxander.yacl3.api.controller;

import net.minecraft.class_327;
import net.minecraft.class_339;

public interface ControllerBuilder<T> {
    /** The widget editing the option's pending value; its message is the option's name. */
    class_339 widget(class_327 font, int x, int y, int width);

    /** The option's pending value as the screen shows it. */
    String valueText();
}
