/*
 * Sets up the mod: its constructor registers the client config spec from SheathFixConfig, and the
 * shared logger is named by the mod id so every class logs under one name.
 */
package com.melbevia;

import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Mod(MelbeViaMod.MOD_ID)
public class MelbeViaMod {

    public static final String MOD_ID = "efx_sheath_fix";
    public static final Logger LOGGER = LogManager.getLogger(MOD_ID);

    public MelbeViaMod() {
        ModLoadingContext.get().registerConfig(ModConfig.Type.CLIENT, SheathFixConfig.SPEC);
        LOGGER.info("Epic Fight Extra Sheath Fix loaded");
    }
}
