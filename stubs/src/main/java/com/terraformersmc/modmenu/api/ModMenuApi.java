// Stand-in for ModMenu's ModMenuApi: the "modmenu" entrypoint; a mod without a config screen gives none.
package com.terraformersmc.modmenu.api;

import net.minecraft.class_437;

public interface ModMenuApi {
    default ConfigScreenFactory<? extends class_437> getModConfigScreenFactory() {
        return parent -> null;
    }
}
