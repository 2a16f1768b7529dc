// Stand-in for YACL's DoubleSliderControllerBuilder: a number field limited to [min, max] and snapped to the step.
package dev.isxander.yacl3.api.controller;

import dev.isxander.yacl3.api.Option;

import java.math.BigDecimal;
import java.util.Locale;

import net.minecraft.class_11909;
import net.minecraft.class_327;
import net.minecraft.class_339;
import net.minecraft.class_342;

public final class DoubleSliderControllerBuilder implements ControllerBuilder<Double> {
    private final Option<Double> option;
    private double min, max, step;

    private DoubleSliderControllerBuilder(Option<Double> option) {
        this.option = option;
    }

    public static DoubleSliderControllerBuilder create(Option<Double> option) {
        return new DoubleSliderControllerBuilder(option);
    }

    public DoubleSliderControllerBuilder range(double min, double max) {
        this.min = min;
        this.max = max;
        return this;
    }

    public DoubleSliderControllerBuilder step(double step) {
        this.step = step;
        return this;
    }

    @Override
    public class_339 widget(class_327 font, int x, int y, int width) {
        // A text field stands in for YACL's slider; typed numbers are range-checked and snapped to
        // the step.
        return new Field(font, x, y, width);
    }

    @Override
    public String valueText() {
        int decimals = Math.max(0, BigDecimal.valueOf(step).stripTrailingZeros().scale());
        return String.format(Locale.ROOT, "%." + decimals + "f", option.pendingValue());
    }

    /** The number in the text, or null while it is only the start of one ("", "-", "."). */
    private static Double parse(String text) {
        return text.matches(".*\\d.*") ? Double.parseDouble(text) : null;
    }

    private boolean accepts(String text) {
        if (!text.matches(min < 0 ? "-?\\d*\\.?\\d*" : "\\d*\\.?\\d*")) return false;
        Double value = parse(text);
        return value == null || (value >= min && value <= max);
    }

    private double snap(double value) {
        double snapped = BigDecimal.valueOf(step).multiply(BigDecimal.valueOf(Math.round(value / step))).doubleValue();
        return Math.max(min, Math.min(max, snapped));
    }

    private final class Field extends class_342 {
        Field(class_327 font, int x, int y, int width) {
            super(font, x, y, width, 20, option.name());
            method_1852(valueText());
            method_1890(DoubleSliderControllerBuilder.this::accepts);
        }

        /** A click selects the whole text so typing replaces it. */
        @Override
        public boolean method_25402(class_11909 click, boolean doubled) {
            if (!super.method_25402(click, doubled)) return false;
            method_1875(0);
            method_1884(method_1882().length());
            return true;
        }

        @Override
        public boolean charTyped(char chr) {
            if (!super.charTyped(chr)) return false;
            Double value = parse(method_1882());
            if (value != null) option.requestSet(snap(value));
            return true;
        }
    }
}
