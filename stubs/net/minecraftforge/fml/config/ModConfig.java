// Stand-in for Forge's ModConfig: a mod's config spec and the file it is kept in.
package net.minecraftforge.fml.config;

import java.nio.file.Path;
import java.util.Locale;

import net.minecraftforge.common.ForgeConfigSpec;

public class ModConfig {

    public enum Type {
        CLIENT
    }

    private final Type type;
    private final ForgeConfigSpec spec;
    private final String modId;

    public ModConfig(Type type, ForgeConfigSpec spec, String modId) {
        this.type = type;
        this.spec = spec;
        this.modId = modId;
    }

    public String getModId() {
        return modId;
    }

    /** Loads {@code config/<modid>-<type>.toml} in the game folder into the spec. */
    public void load(Path gameDir) {
        spec.load(gameDir.resolve("config").resolve(modId + "-" + type.name().toLowerCase(Locale.ROOT) + ".toml"));
    }
}
