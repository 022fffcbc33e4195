package com.melbevia.mixin;

import com.melbevia.client.SheathRenderer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

import yesman.epicfight.api.client.animation.property.TrailInfo;
import yesman.epicfight.client.particle.AnimationTrailParticle;

/**
 * Epic Fight builds the rendered trail as
 * {@code itemSkinTrail.overwrite(animationTrail)}, letting the animation's
 * values replace the item skin's trail values where the animation sets any.
 *
 * When the item skin trail is a fitted trail, its start and end positions are
 * restored after the merge so the fitted geometry is kept.
 */
@Mixin(value = AnimationTrailParticle.Provider.class, remap = false)
public abstract class AnimationTrailProviderMixin {

    /**
     * With require = 0 a missing call target leaves Epic Fight's own merge in place instead of
     * failing to load.
     */
    @Redirect(method = "createParticle",
            at = @At(value = "INVOKE",
                    target = "Lyesman/epicfight/api/client/animation/property/TrailInfo;overwrite(Lyesman/epicfight/api/client/animation/property/TrailInfo;)"
                            + "Lyesman/epicfight/api/client/animation/property/TrailInfo;"),
            remap = false, require = 0)
    private TrailInfo melbevia$keepFittedGeometry(TrailInfo itemSkinTrail, TrailInfo animationTrail) {
        TrailInfo merged = itemSkinTrail.overwrite(animationTrail);
        // The check uses the item skin trail, not the merged one, since the animation's values may
        // already have replaced the fitted start and end.
        if (SheathRenderer.isFittedTrail(itemSkinTrail)) {
            merged = merged.unpackAsBuilder()
                    .startPos(itemSkinTrail.start())
                    .endPos(itemSkinTrail.end())
                    .create();
        }
        // Non-fitted trails come back exactly as Epic Fight's merge produced them.
        return merged;
    }
}
