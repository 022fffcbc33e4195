// Stand-in for Epic Fight's item renderer: draws the stack in the main hand.
package yesman.epicfight.client.renderer.patched.item;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import yesman.epicfight.api.client.animation.property.TrailInfo;
import yesman.epicfight.api.utils.math.MathUtils;
import yesman.epicfight.api.utils.math.OpenMatrix4f;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

public class RenderItemBase {

    protected final ItemRenderer itemRenderer = Minecraft.m_91087_().m_91291_();
    private final TrailInfo trailInfo;

    public RenderItemBase(TrailInfo trailInfo) {
        this.trailInfo = trailInfo;
    }

    public TrailInfo trailInfo() {
        return trailInfo;
    }

    public boolean forceVanillaFirstPerson() {
        return false;
    }

    public boolean appearedInAfterimage() {
        return true;
    }

    /** A copy of the hand's pose; {@code poses} is indexed by hand. */
    public OpenMatrix4f getCorrectionMatrix(LivingEntityPatch<?> entityPatch, InteractionHand hand, OpenMatrix4f[] poses) {
        return new OpenMatrix4f(poses[hand.ordinal()]);
    }

    public void renderItemInHand(ItemStack stack, LivingEntityPatch<?> entityPatch, InteractionHand hand, OpenMatrix4f[] poses,
                                 MultiBufferSource buffer, PoseStack poseStack, int packedLight, float partialTicks) {
        poseStack.m_85836_();
        // The hand argument is ignored here: the main-hand pose and right-hand display are always
        // used, where Epic Fight draws an off-hand item from the left hand's pose.
        MathUtils.mulStack(poseStack, getCorrectionMatrix(entityPatch, InteractionHand.MAIN_HAND, poses));
        itemRenderer.m_269128_(stack, ItemDisplayContext.THIRD_PERSON_RIGHT_HAND, packedLight, OverlayTexture.f_118083_,
                poseStack, buffer, null, 0);
        poseStack.m_85849_();
    }
}
