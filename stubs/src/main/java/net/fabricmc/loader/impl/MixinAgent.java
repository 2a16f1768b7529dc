// Stands in for Fabric Loader's launcher (Knot): boots Mixin, loads the mods' mixin configs and applies them as classes load.
package net.fabricmc.loader.impl;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.security.ProtectionDomain;
import net.fabricmc.loader.api.FabricLoader;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

public final class MixinAgent {
    private static final ThreadLocal<Boolean> BUSY = ThreadLocal.withInitial(() -> false);

    private MixinAgent() {
    }

    public static void premain(String args, Instrumentation inst) throws Exception {
        MixinBootstrap.init();
        // getSideName() is final in MixinServiceAbstract, so the side is set on the environment instead.
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        for (JsonObject mod : FabricLoader.mods()) {
            JsonElement mixins = mod.get("mixins");
            if (mixins == null) {
                continue;
            }
            for (JsonElement entry : mixins.getAsJsonArray()) {
                Mixins.addConfiguration(entry.isJsonObject()
                        ? entry.getAsJsonObject().get("config").getAsString() : entry.getAsString());
            }
        }
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        inst.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain,
                    byte[] bytes) {
                // Only classes under net/minecraft/ and me/elroto/ are offered to Mixin, and none
                // while another transform runs on the same thread; Knot runs Mixin on the classes
                // its own loader defines.
                if (name == null || !(name.startsWith("net/minecraft/") || name.startsWith("me/elroto/"))
                        || BUSY.get()) {
                    return null;
                }
                BUSY.set(true);
                try {
                    String dotted = name.replace('/', '.');
                    byte[] out = AgentMixinService.transformer.transformClassBytes(dotted, dotted, bytes);
                    return out == bytes ? null : out;
                } catch (Throwable t) {
                    t.printStackTrace();
                    return null;
                } finally {
                    BUSY.set(false);
                }
            }
        });
    }
}
