// Stand-in for Epic Fight's weapon trail particle: it keeps the trail it was made with.
package yesman.epicfight.client.particle;

import yesman.epicfight.api.client.animation.property.TrailInfo;

public class AnimationTrailParticle {

    public final TrailInfo trailInfo;

    AnimationTrailParticle(TrailInfo trailInfo) {
        this.trailInfo = trailInfo;
    }

    public static class Provider {

        /** The animation's trail values take the place of the item skin's where it sets any. */
        public AnimationTrailParticle createParticle(TrailInfo itemSkinTrail, TrailInfo animationTrail) {
            return new AnimationTrailParticle(itemSkinTrail.overwrite(animationTrail));
        }
    }
}
