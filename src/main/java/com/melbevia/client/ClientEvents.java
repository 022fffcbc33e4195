/*
 * Client-only handlers on the mod event bus. They register the combined sheathed model so it is
 * baked with the other models, and they invalidate SheathRenderers' cached decisions whenever
 * resources reload or this mod's config changes.
 */
package com.melbevia.client;

import com.melbevia.MelbeViaMod;
import com.melbevia.SheathFixConfig;

import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.client.event.RegisterClientReloadListenersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.config.ModConfigEvent;

@Mod.EventBusSubscriber(modid = MelbeViaMod.MOD_ID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ClientEvents {

    private ClientEvents() {
    }

    @SubscribeEvent
    public static void registerModels(ModelEvent.RegisterAdditional event) {
        event.register(SheathRenderer.COMBINED_MODEL);
    }

    @SubscribeEvent
    public static void registerReloadListener(RegisterClientReloadListenersEvent event) {
        event.registerReloadListener((ResourceManagerReloadListener) manager -> SheathRenderers.invalidate());
    }

    @SubscribeEvent
    public static void onConfigChanged(ModConfigEvent event) {
        // Config events fire for every mod. Only this mod's config refreshes the carry offset and
        // forces each item's decision to be recomputed.
        if (MelbeViaMod.MOD_ID.equals(event.getConfig().getModId())) {
            SheathFixConfig.refreshCarryOffset();
            SheathRenderers.invalidate();
        }
    }
}
