package com.melbevia.client;

import com.asanginxst.epicfightx.client.renderer.RenderUchigatanaX;
import com.melbevia.MelbeViaMod;
import com.melbevia.SheathFixConfig;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;

import yesman.epicfight.api.client.animation.property.TrailInfo;
import yesman.epicfight.api.utils.math.MathUtils;
import yesman.epicfight.api.utils.math.OpenMatrix4f;
import yesman.epicfight.client.renderer.patched.item.RenderItemBase;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;
import yesman.epicfight.world.capabilities.item.CapabilityItem;
import yesman.epicfight.world.item.EpicFightItems;

/**
 * Renderer swapped in for sheath weapons. The uchigatana is drawn with its scabbard (or the
 * combined sheathed model) in the off hand; other sheath weapons are drawn in the main hand, or
 * reversed in the off hand while the sheathed stance is active.
 */
public class SheathRenderer extends RenderUchigatanaX {

    /** The merged sheathed-uchigatana model, registered as an additional model. */
    public static final ResourceLocation COMBINED_MODEL = new ResourceLocation(MelbeViaMod.MOD_ID,
            "item/sheathed_uchigatana");

    /**
     * Fixed skin passed to the parent so the scabbard and off-hand transforms stay the same no
     * matter what a resource pack supplies.
     */
    private static final JsonObject SKIN = JsonParser.parseString("""
            {
              "renderer": "epicfightx:uchigatana_x",
              "sheath": "epicfight:uchigatana_sheath",
              "sheath_alter": "epicfight:uchigatana_sheath",
              "transforms": {
                "offhand": {
                  "Chest":  { "translation": [0.155, 0.165, 0.145], "rotation": [-50.0, -86.0, 3.0], "scale": [1, 1, 1] },
                  "Tool_L": { "translation": [0, 0.001, -0.225],    "rotation": [85, 177, 0],        "scale": [1, 1, 1] }
                }
              }
            }
            """).getAsJsonObject();

    /** Shift applied behind the off-hand correction matrix when carrying a plain weapon. */
    private static final double BLADE_X = 0.039884;
    private static final double BLADE_Y = 0.381681;
    private static final double BLADE_Z = -0.159575;

    /** Presentation of the blade model while carried reversed in the off hand. */
    private static final Quaternionf BLADE_ROTATION = new Quaternionf(0.0F, -0.002847F, 0.999996F, 0.0F);

    /** Trail anchors fitted to the combined uchigatana model. */
    private static final Vec3 TRAIL_START = new Vec3(0.02, 0.1, -0.45);
    private static final Vec3 TRAIL_END = new Vec3(0.02, 0.27, -1.88);

    /** The latest trail fitted to the combined model; see {@link #isFittedTrail(TrailInfo)}. */
    private static volatile TrailInfo fittedTrail;

    private final RenderItemBase original;
    private final boolean uchigatana;
    private final boolean useCombinedModel;

    /** The trail drawn under this renderer; the original renderer's trail unless fitted to the combined model. */
    private final TrailInfo trail;

    private final ItemStack scabbard = new ItemStack(EpicFightItems.UCHIGATANA_SHEATH.get());

    public SheathRenderer(RenderItemBase original, boolean uchigatana, boolean useCombinedModel) {
        super(SKIN);
        this.original = original;
        this.uchigatana = uchigatana;
        this.useCombinedModel = useCombinedModel;

        TrailInfo base = original.trailInfo();
        // Only the combined model gets refitted anchors; a null base trail is kept as null.
        if (uchigatana && useCombinedModel && base != null) {
            this.trail = base.unpackAsBuilder().startPos(TRAIL_START).endPos(TRAIL_END).create();
            fittedTrail = this.trail;
        } else {
            this.trail = base;
        }
    }

    /** Is {@code trail} a transform fitted by a {@link SheathRenderer}? See {@link #fittedTrail}. */
    public static boolean isFittedTrail(TrailInfo trail) {
        // Identity comparison, not equality: a trail with the same values built elsewhere does not
        // count.
        return trail != null && trail == fittedTrail;
    }

    /** Whether this renderer draws the uchigatana with its scabbard. */
    boolean isUchigatana() {
        return uchigatana;
    }

    /** Whether the combined sheathed model is drawn in the off hand while sheathed. */
    boolean useCombinedModel() {
        return useCombinedModel;
    }

    @Override
    public TrailInfo trailInfo() {
        return trail;
    }

    @Override
    public boolean forceVanillaFirstPerson() {
        return original.forceVanillaFirstPerson();
    }

    @Override
    public boolean appearedInAfterimage() {
        return original.appearedInAfterimage();
    }

    public void renderItemInHand(ItemStack stack, LivingEntityPatch<?> entityPatch, InteractionHand hand, OpenMatrix4f[] poses,
                                 MultiBufferSource buffer, PoseStack poseStack, int packedLight, float partialTicks) {
        // Computed once per call so the main-hand and off-hand draws agree within a frame.
        boolean sheathed = this.isSheathed(stack, entityPatch);

        if (this.uchigatana) {
            this.renderUchigatana(stack, entityPatch, poses, buffer, poseStack, packedLight, sheathed);
        } else {
            this.renderPlainWeapon(stack, entityPatch, poses, buffer, poseStack, packedLight, sheathed);
        }
    }

    /**
     * The blade is drawn in the main hand unless sheathed; the scabbard, or the combined model
     * while sheathed, is drawn behind the off-hand correction matrix.
     */
    private void renderUchigatana(ItemStack stack, LivingEntityPatch<?> entityPatch, OpenMatrix4f[] poses,
                                  MultiBufferSource buffer, PoseStack poseStack, int packedLight, boolean sheathed) {
        // While sheathed the blade is not drawn separately; it is part of the combined model or
        // hidden.
        if (!sheathed) {
            this.drawInMainHand(stack, entityPatch, poses, buffer, poseStack, packedLight);
        }

        OpenMatrix4f offHand = this.getCorrectionMatrix(entityPatch, InteractionHand.OFF_HAND, poses);
        // Every push here is matched by the pop at the end so the caller's pose stack is left
        // unchanged.
        poseStack.m_85836_();
        MathUtils.mulStack(poseStack, offHand);

        // Falls back to the plain scabbard when the combined model is off or failed to load.
        BakedModel combined = sheathed && this.useCombinedModel ? combinedModel() : null;
        if (combined != null) {
            this.itemRenderer.m_115143_(this.scabbard, ItemDisplayContext.THIRD_PERSON_RIGHT_HAND, false, poseStack,
                    buffer, packedLight, OverlayTexture.f_118083_, combined);
        } else {
            this.itemRenderer.m_269128_(this.scabbard, ItemDisplayContext.THIRD_PERSON_RIGHT_HAND, packedLight,
                    OverlayTexture.f_118083_, poseStack, buffer, null, 0);
        }

        poseStack.m_85849_();
    }

    /**
     * For any other sheath weapon: in the main hand the plain item; while sheathed, the item drawn
     * reversed behind the off-hand correction matrix, shifted by the configured carry offset.
     */
    private void renderPlainWeapon(ItemStack stack, LivingEntityPatch<?> entityPatch, OpenMatrix4f[] poses,
                                   MultiBufferSource buffer, PoseStack poseStack, int packedLight, boolean sheathed) {
        if (!sheathed) {
            this.drawInMainHand(stack, entityPatch, poses, buffer, poseStack, packedLight);
            return;
        }

        OpenMatrix4f offHand = this.getCorrectionMatrix(entityPatch, InteractionHand.OFF_HAND, poses);
        poseStack.m_85836_();
        // The carry offset is applied before the hand matrix, so it moves in body space rather
        // than hand space; after it, the same numbers would follow the arm.
        poseStack.m_85837_(SheathFixConfig.carryX(), SheathFixConfig.carryY(), SheathFixConfig.carryZ());
        MathUtils.mulStack(poseStack, offHand);
        // Applied after the correction matrix, so this shift is in the off hand's local frame.
        poseStack.m_85837_(BLADE_X, BLADE_Y, BLADE_Z);
        poseStack.m_252781_(BLADE_ROTATION);
        this.itemRenderer.m_269128_(stack, ItemDisplayContext.THIRD_PERSON_RIGHT_HAND, packedLight,
                OverlayTexture.f_118083_, poseStack, buffer, null, 0);
        poseStack.m_85849_();
    }

    /** Draws {@code stack} behind the original renderer's main-hand correction matrix. */
    private void drawInMainHand(ItemStack stack, LivingEntityPatch<?> entityPatch, OpenMatrix4f[] poses,
                                MultiBufferSource buffer, PoseStack poseStack, int packedLight) {
        // Uses the original renderer's matrix so the main-hand pose matches what the weapon would
        // have without this replacement.
        OpenMatrix4f mainHand = this.original.getCorrectionMatrix(entityPatch, InteractionHand.MAIN_HAND, poses);
        poseStack.m_85836_();
        MathUtils.mulStack(poseStack, mainHand);
        this.itemRenderer.m_269128_(stack, ItemDisplayContext.THIRD_PERSON_RIGHT_HAND, packedLight,
                OverlayTexture.f_118083_, poseStack, buffer, null, 0);
        poseStack.m_85849_();
    }

    /**
     * While in action, the uchigatana's {@code sheath} tag decides; otherwise the main-hand
     * weapon's style must be {@code SHEATH}. Only players can be sheathed.
     */
    private boolean isSheathed(ItemStack stack, LivingEntityPatch<?> entityPatch) {
        if (entityPatch instanceof PlayerPatch<?> playerPatch) {
            // During an action the style can change mid-swing, so only the uchigatana's NBT
            // "sheath" tag equal to 1 counts; other weapons are never sheathed while in action.
            if (entityPatch.getEntityState().inaction()) {
                return this.uchigatana && stack.m_41783_() != null && stack.m_41783_().m_128451_("sheath") == 1;
            }

            CapabilityItem capability = playerPatch.getHoldingItemCapability(InteractionHand.MAIN_HAND);
            return capability != null && capability.getStyle(playerPatch) == CapabilityItem.Styles.SHEATH;
        }

        return false;
    }

    /**
     * Returns null when the lookup yields the missing model, which happens if the additional model
     * failed to load.
     */
    private static BakedModel combinedModel() {
        ModelManager manager = Minecraft.m_91087_().m_91304_();
        BakedModel model = manager.getModel(COMBINED_MODEL);
        return model == manager.m_119409_() ? null : model;
    }
}
