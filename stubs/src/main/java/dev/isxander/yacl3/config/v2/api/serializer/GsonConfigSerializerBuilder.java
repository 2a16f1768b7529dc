// Stand-in for YACL's GsonConfigSerializerBuilder: a serializer keeping the @SerialEntry fields as pretty JSON in a file.
package dev.isxander.yacl3.config.v2.api.serializer;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import dev.isxander.yacl3.config.v2.api.ConfigClassHandler;
import dev.isxander.yacl3.config.v2.api.ConfigSerializer;
import dev.isxander.yacl3.config.v2.api.SerialEntry;

import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

public final class GsonConfigSerializerBuilder<T> {
    /**
     * Pretty printing is the only setting here; YACL's own builder also registers its type
     * adapters by default and takes further Gson settings through appendGsonBuilder, which this
     * stub lacks.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private final ConfigClassHandler<T> handler;
    private Path path;

    private GsonConfigSerializerBuilder(ConfigClassHandler<T> handler) {
        this.handler = handler;
    }

    public static <T> GsonConfigSerializerBuilder<T> create(ConfigClassHandler<T> handler) {
        return new GsonConfigSerializerBuilder<>(handler);
    }

    public GsonConfigSerializerBuilder<T> setPath(Path path) {
        this.path = path;
        return this;
    }

    public ConfigSerializer<T> build() {
        ConfigClassHandler<T> handler = this.handler;
        Path path = this.path;
        List<Field> fields = Stream.of(handler.instance().getClass().getDeclaredFields())
                .filter(f -> f.isAnnotationPresent(SerialEntry.class)).toList();
        return new ConfigSerializer<>() {
            @Override
            public void save() {
                JsonObject json = new JsonObject();
                try {
                    for (Field f : fields) json.add(f.getName(), GSON.toJsonTree(f.get(handler.instance()), f.getGenericType()));
                    if (path.getParent() != null) Files.createDirectories(path.getParent());
                    Files.writeString(path, GSON.toJson(json));
                } catch (IOException | IllegalAccessException e) {
                    // Failures are printed to standard error here, where YACL writes them to its
                    // logger.
                    System.err.println("[YACL] Could not save config " + handler.id() + " to " + path + ": " + e);
                }
            }

            /** Reads every entry before setting any, so a bad file leaves the instance untouched. */
            @Override
            public void load() {
                if (!Files.exists(path)) {
                    save();
                    return;
                }
                try (Reader reader = Files.newBufferedReader(path)) {
                    JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                    Map<Field, Object> values = new LinkedHashMap<>();
                    for (Field f : fields) {
                        if (json.has(f.getName())) values.put(f, GSON.fromJson(json.get(f.getName()), f.getGenericType()));
                    }
                    for (Map.Entry<Field, Object> e : values.entrySet()) e.getKey().set(handler.instance(), e.getValue());
                } catch (IOException | IllegalAccessException | RuntimeException e) {
                    System.err.println("[YACL] Could not read config " + handler.id() + " from " + path + ", keeping defaults: " + e);
                }
            }
        };
    }
}
