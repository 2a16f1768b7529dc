// Stand-in for ModMenu's mod list: keeps the "modmenu" entrypoints and opens their config screens.
package com.terraformersmc.modmenu;

import com.terraformersmc.modmenu.api.ModMenuApi;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_310;
import net.minecraft.class_437;

public final class ModMenu {
    private static final List<ModMenuApi> ENTRYPOINTS = new ArrayList<>();

    public static void addEntrypoint(ModMenuApi api) {
        ENTRYPOINTS.add(api);
    }

    /** Opens each mod's config screen over the current one, as clicking "Config" in the mod list does. */
    public static void openConfigScreens(class_310 client) {
        for (ModMenuApi api : ENTRYPOINTS) {
            class_437 screen = api.getModConfigScreenFactory().create(client.field_1755);
            if (screen != null) client.method_1507(screen);
        }
    }

    private ModMenu() {}
}
