// Stand-in for YACL's ConfigCategory: a named tab of option groups.
package dev.isxander.yacl3.api;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2561;

public record ConfigCategory(class_2561 name, List<OptionGroup> groups) {
    public static Builder createBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private class_2561 name;
        private final List<OptionGroup> groups = new ArrayList<>();

        public Builder name(class_2561 name) {
            this.name = name;
            return this;
        }

        public Builder group(OptionGroup group) {
            groups.add(group);
            return this;
        }

        public ConfigCategory build() {
            // Builds with a null name, which YACL's builder refuses.
            return new ConfigCategory(name, List.copyOf(groups));
        }
    }
}
