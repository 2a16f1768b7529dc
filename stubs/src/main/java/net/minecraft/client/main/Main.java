// Stand-in for Minecraft's client main: starts the stand-in game with its mods, then plays typed actions from standard input.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_310;

import org.spongepowered.asm.mixin.transformer.meta.MixinMerged;

public final class Main {
    public static void main(String[] args) throws Exception {
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
        // The game directory defaults to a folder named run, where the real client defaults it to
        // the working directory.
        Path gameDir = Path.of("run");
        String version = "1.21.10";
        for (int i = 0; i + 1 < args.length; i += 2) {
            if (args[i].equals("--gameDir")) gameDir = Path.of(args[i + 1]);
            else if (args[i].equals("--version")) version = args[i + 1];
        }
        // Only the three generations that Game can render are accepted, and any other version ends
        // the program with status 2.
        if (!List.of("1.21.1", "1.21.4", "1.21.10").contains(version)) {
            System.err.println("Unsupported --version " + version + " (1.21.1, 1.21.4 or 1.21.10)");
            System.exit(2);
        }
        System.out.println("[Minecraft] Starting stand-in game " + version + " in " + gameDir.toAbsolutePath());
        class_310 client = new class_310();
        FabricLoader.getInstance().start(gameDir);
        reportMixins();
        Game game = new Game(client, version);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            line = line.stripLeading();
            if (!line.startsWith("tab ")) line = line.stripTrailing();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            if (line.equals("quit")) break;
            game.perform(line);
            game.show();
        }
        ClientLifecycleEvents.CLIENT_STOPPING.invoker().onClientStopping(client);
        System.out.println("[Minecraft] Stopped");
    }

    /** Names the mixins merged into each class the mods target, read from the loaded classes themselves. */
    private static void reportMixins() throws ClassNotFoundException {
        for (String target : List.of("net.minecraft.class_916", "net.minecraft.class_10039", "me.elroto.item_drops_scale.ItemDropsScale")) {
            Set<String> mixins = new TreeSet<>();
            for (Method method : Class.forName(target).getDeclaredMethods()) {
                MixinMerged merged = method.getAnnotation(MixinMerged.class);
                if (merged != null) mixins.add(merged.mixin().substring(merged.mixin().lastIndexOf('.') + 1));
            }
            System.out.println("[Mixin] merged into " + target.substring(target.lastIndexOf('.') + 1) + ": " + (mixins.isEmpty() ? "no mixins" : String.join(", ", mixins)));
        }
    }
}
