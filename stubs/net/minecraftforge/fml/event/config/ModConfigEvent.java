// Stand-in for Forge's ModConfigEvent: a mod's config was loaded.
package net.minecraftforge.fml.event.config;

import net.minecraftforge.fml.config.ModConfig;

/**
 * Concrete here; Forge posts subclasses such as Loading.
 */
public class ModConfigEvent {

    private final ModConfig config;

    public ModConfigEvent(ModConfig config) {
        this.config = config;
    }

    public ModConfig getConfig() {
        return config;
    }
}
