// Stand-in for YACL's YetAnotherConfigLib: a titled set of categories that saves through a config handler and makes its screen.
package dev.isxander.yacl3.api;

import dev.isxander.yacl3.config.v2.api.ConfigClassHandler;
import dev.isxander.yacl3.gui.YACLScreen;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_437;

public record YetAnotherConfigLib(class_2561 title, List<ConfigCategory> categories, Runnable saveFunction) {
    public static <T> YetAnotherConfigLib create(ConfigClassHandler<T> handler, ConfigBackedBuilder<T> builder) {
        Builder b = builder.build(handler.defaults(), handler.instance(), new Builder());
        // Takes a null title or no categories, both of which YACL's builder refuses.
        return new YetAnotherConfigLib(b.title, List.copyOf(b.categories), handler::save);
    }

    public class_437 generateScreen(class_437 parent) {
        return new YACLScreen(this, parent);
    }

    public interface ConfigBackedBuilder<T> {
        Builder build(T defaults, T config, Builder builder);
    }

    public static final class Builder {
        private class_2561 title;
        private final List<ConfigCategory> categories = new ArrayList<>();

        public Builder title(class_2561 title) {
            this.title = title;
            return this;
        }

        public Builder category(ConfigCategory category) {
            categories.add(category);
            return this;
        }
    }
}
