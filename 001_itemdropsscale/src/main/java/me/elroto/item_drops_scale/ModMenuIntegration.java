package me.elroto.item_drops_scale;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import me.elroto.item_drops_scale.config.IDSConfig;

import net.minecraft.class_437;

public class ModMenuIntegration implements ModMenuApi {
    @Override
    public ConfigScreenFactory<class_437> getModConfigScreenFactory() {
        // Build (or rebuild) the screen every time it opens
        return IDSConfig::createScreen;
    }
}
