// Stand-in for YACL's OptionGroup: a named list of options shown together.
package dev.isxander.yacl3.api;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2561;

public record OptionGroup(class_2561 name, List<Option<?>> options) {
    public static Builder createBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private class_2561 name;
        private final List<Option<?>> options = new ArrayList<>();

        public Builder name(class_2561 name) {
            this.name = name;
            return this;
        }

        public Builder option(Option<?> option) {
            options.add(option);
            return this;
        }

        public OptionGroup build() {
            // Builds with no options, which YACL's builder refuses.
            return new OptionGroup(name, List.copyOf(options));
        }
    }
}
