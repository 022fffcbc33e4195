// Stand-in for Minecraft's item renderer: draws nothing, prints each draw it is asked for.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

import org.joml.Vector3f;

public class ItemRenderer {

    public void m_269128_(ItemStack stack, ItemDisplayContext context, int light, int overlay, PoseStack poseStack,
                          MultiBufferSource buffer, Level level, int seed) {
        // Passes a null model, whereas Minecraft first looks up the stack's model; the printed
        // line then names no model.
        m_115143_(stack, context, false, poseStack, buffer, light, overlay, null);
    }

    public void m_115143_(ItemStack stack, ItemDisplayContext context, boolean leftHand, PoseStack poseStack,
                          MultiBufferSource buffer, int light, int overlay, BakedModel model) {
        Vector3f at = poseStack.m_85850_().getTranslation(new Vector3f());
        System.out.printf("  draw %s%s at (%.3f, %.3f, %.3f)%n", ForgeRegistries.ITEMS.getKey(stack.m_41720_()),
                model == null ? "" : " model " + model, at.x, at.y, at.z);
    }
}
