// Stand-in for Fabric Loader: finds the mods on the class path, calls their entrypoints, and knows the game directory.
package net.fabricmc.loader.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.terraformersmc.modmenu.ModMenu;
import com.terraformersmc.modmenu.api.ModMenuApi;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();
    private static List<JsonObject> mods;
    private Path gameDir = Path.of(".");

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public Path getConfigDir() {
        return gameDir.resolve("config");
    }

    /** Every fabric.mod.json on the class path, read once; the Mixin agent takes the mixin configs from them. */
    public static synchronized List<JsonObject> mods() throws IOException {
        if (mods == null) {
            mods = new ArrayList<>();
            for (URL url : Collections.list(ClassLoader.getSystemResources("fabric.mod.json"))) {
                try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    mods.add(JsonParser.parseReader(reader).getAsJsonObject());
                }
            }
        }
        return mods;
    }

    /** Loads every mod found on the class path: reports it, calls its client entrypoints, hands on its modmenu ones. */
    public void start(Path gameDir) throws IOException, ReflectiveOperationException {
        this.gameDir = gameDir;
        for (JsonObject mod : mods()) {
            // Fabric Loader treats environment and entrypoints as optional, but here a mod file
            // without "environment" or "entrypoints" stops this loop with an exception.
            JsonObject depends = mod.has("depends") ? mod.getAsJsonObject("depends") : new JsonObject();
            System.out.println("[Fabric Loader] Loaded mod " + mod.get("id").getAsString() + " " + mod.get("version").getAsString()
                    + " (environment " + mod.get("environment").getAsString() + ", minecraft " + depends.get("minecraft") + ", mixins " + mod.get("mixins") + ")");
            JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
            // Only client entrypoints given as plain class names run; Fabric Loader also runs main
            // entrypoints first and accepts object entries that name an adapter.
            for (JsonElement name : entrypoints.has("client") ? entrypoints.getAsJsonArray("client") : new JsonArray()) {
                System.out.println("[Fabric Loader] Client entrypoint " + name.getAsString());
                ((ClientModInitializer) create(name.getAsString())).onInitializeClient();
            }
            for (JsonElement name : entrypoints.has("modmenu") ? entrypoints.getAsJsonArray("modmenu") : new JsonArray()) {
                ModMenu.addEntrypoint((ModMenuApi) create(name.getAsString()));
            }
        }
    }

    private static Object create(String className) throws ReflectiveOperationException {
        return Class.forName(className).getDeclaredConstructor().newInstance();
    }
}
