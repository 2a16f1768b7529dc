// Stand-in for YACL's Option: a named setting bound to a getter/setter, with a pending value edited on screen.
package dev.isxander.yacl3.api;

import dev.isxander.yacl3.api.controller.ControllerBuilder;

import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.class_2561;

public final class Option<T> {
    private class_2561 name;
    private Supplier<T> getter;
    private Consumer<T> setter;
    private ControllerBuilder<T> controller;
    private T pending;

    private Option() {
    }

    public static <T> Builder<T> createBuilder() {
        return new Builder<>();
    }

    public class_2561 name() {
        return name;
    }

    public ControllerBuilder<T> controller() {
        return controller;
    }

    public T pendingValue() {
        return pending;
    }

    public void requestSet(T value) {
        pending = value;
    }

    /** Starts editing again from the bound value. */
    public void resetPending() {
        pending = getter.get();
    }

    public void applyValue() {
        setter.accept(pending);
    }

    public static final class Builder<T> {
        private final Option<T> option = new Option<>();
        private Function<Option<T>, ControllerBuilder<T>> controller;

        public Builder<T> name(class_2561 name) {
            option.name = name;
            return this;
        }

        /**
         * defaultValue is ignored here; YACL keeps it as the value the option resets to.
         */
        public Builder<T> binding(T defaultValue, Supplier<T> getter, Consumer<T> setter) {
            option.getter = getter;
            option.setter = setter;
            return this;
        }

        public Builder<T> controller(Function<Option<T>, ControllerBuilder<T>> controller) {
            this.controller = controller;
            return this;
        }

        /**
         * pending stays null until resetPending is called; a YACL option starts with the bound
         * value.
         */
        public Option<T> build() {
            option.controller = controller.apply(option);
            return option;
        }
    }
}
