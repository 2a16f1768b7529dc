// Stand-in for YACL's ConfigClassHandler: owns the live and default instances of a config class and its serializer.
package dev.isxander.yacl3.config.v2.api;

import java.util.function.Function;

import net.minecraft.class_2960;

public final class ConfigClassHandler<T> {
    private final class_2960 id;
    private final T instance;
    private final T defaults;
    private final ConfigSerializer<T> serializer;

    private ConfigClassHandler(Class<T> type, class_2960 id, Function<ConfigClassHandler<T>, ConfigSerializer<T>> serializer) {
        this.id = id;
        this.instance = create(type);
        this.defaults = create(type);
        this.serializer = serializer.apply(this);
    }

    private static <T> T create(Class<T> type) {
        try {
            return type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Config class " + type.getName() + " needs a no-argument constructor", e);
        }
    }

    public static <T> Builder<T> createBuilder(Class<T> type) {
        return new Builder<>(type);
    }

    public class_2960 id() {
        return id;
    }

    public T instance() {
        return instance;
    }

    public T defaults() {
        return defaults;
    }

    public void load() {
        serializer.load();
    }

    public void save() {
        serializer.save();
    }

    public static final class Builder<T> {
        private final Class<T> type;
        private class_2960 id;
        private Function<ConfigClassHandler<T>, ConfigSerializer<T>> serializer;

        private Builder(Class<T> type) {
            this.type = type;
        }

        public Builder<T> id(class_2960 id) {
            this.id = id;
            return this;
        }

        public Builder<T> serializer(Function<ConfigClassHandler<T>, ConfigSerializer<T>> serializer) {
            this.serializer = serializer;
            return this;
        }

        public ConfigClassHandler<T> build() {
            // A null id passes here, though YACL's builder requires one, and a null serializer
            // factory fails in the constructor with a NullPointerException.
            return new ConfigClassHandler<>(type, id, serializer);
        }
    }
}
