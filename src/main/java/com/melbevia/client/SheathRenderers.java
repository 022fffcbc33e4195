/*
 * Chooses, per item, whether Epic Fight's renderer is swapped for a SheathRenderer, caching both
 * the verdict and the built renderer per item. maybeReplace reads DECISIONS and recomputes through
 * decide when the stack's capability object or the global epoch has changed. It then reuses or
 * rebuilds the SheathRenderer in RENDERERS when the wrapped original or the decision flags differ.
 * invalidate bumps the epoch and forgets the combined-model check, so the next call for any item
 * redoes both.
 */
package com.melbevia.client;

import com.asanginxst.epicfightx.skills.weapon_passive.BattojutsuPassiveX;
import com.melbevia.MelbeViaMod;
import com.melbevia.SheathFixConfig;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

import yesman.epicfight.client.renderer.patched.item.RenderItemBase;
import yesman.epicfight.skill.Skill;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.item.CapabilityItem;

/**
 * Decides, for each item a renderer is being assigned to, whether that renderer should be replaced
 * by a {@link SheathRenderer}.
 */
public final class SheathRenderers {

    /**
     * Only this exact registry id gets the scabbard treatment; every other item goes through the
     * other-weapons path.
     */
    private static final ResourceLocation UCHIGATANA = new ResourceLocation("epicfight", "uchigatana");

    /** Expected byte sizes of the blade and sheath OBJ files the combined model was made for. */
    private static final int BDHILL_BLADE_OBJ_SIZE = 91554;
    private static final int BDHILL_SHEATH_OBJ_SIZE = 23915;

    /**
     * A verdict is valid only for the capability instance and epoch it was made with. fix says
     * whether to replace, and the other two flags configure the SheathRenderer.
     */
    private record Decision(CapabilityItem capability, int epoch, boolean fix, boolean uchigatana, boolean combined) {
    }

    private record Entry(RenderItemBase original, SheathRenderer renderer) {
    }

    private static final Map<Item, Decision> DECISIONS = new HashMap<>();
    private static final Map<Item, Entry> RENDERERS = new HashMap<>();

    /**
     * Bumped by invalidate; any Decision holding an older value is recomputed on its next lookup.
     */
    private static volatile int epoch;
    /**
     * Null means not checked since the last invalidate.
     */
    private static volatile Boolean combinedModelUsable;

    private SheathRenderers() {
    }

    public static RenderItemBase maybeReplace(ItemStack stack, RenderItemBase original) {
        // A SheathRenderer is returned unchanged, so a renderer is never wrapped twice.
        if (stack.m_41619_() || original == null || original instanceof SheathRenderer) {
            return original;
        }

        Item item = stack.m_41720_();
        CapabilityItem capability = EpicFightCapabilities.getItemStackCapability(stack);

        Decision decision = DECISIONS.get(item);
        // The capability is compared by identity, so a new capability object for the same item
        // also triggers a new decision.
        if (decision == null || decision.capability != capability || decision.epoch != epoch) {
            decision = decide(item, capability);
            DECISIONS.put(item, decision);
        }

        if (!decision.fix) {
            return original;
        }

        Entry entry = RENDERERS.get(item);
        // Rebuilt when the caller passes a different original renderer or when the decision's
        // flags no longer match the cached renderer's, so a toggled option takes effect without a
        // restart.
        if (entry == null || entry.original != original
                || entry.renderer.isUchigatana() != decision.uchigatana
                || entry.renderer.useCombinedModel() != decision.combined) {
            entry = new Entry(original, new SheathRenderer(original, decision.uchigatana, decision.combined));
            RENDERERS.put(item, entry);

            MelbeViaMod.LOGGER.info("Sheath renderer for {} (was {}, uchigatana={}, combinedModel={})",
                    ForgeRegistries.ITEMS.getKey(item), original.getClass().getSimpleName(),
                    decision.uchigatana, decision.combined);
        }

        return entry.renderer;
    }

    private static Decision decide(Item item, CapabilityItem capability) {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(item);

        boolean fix = false;
        boolean uchigatana = false;
        boolean combined = false;

        // An item with no registry id keeps all flags false and is never replaced.
        if (id != null) {
            if (id.equals(UCHIGATANA)) {
                uchigatana = true;
                fix = SheathFixConfig.FIX_UCHIGATANA.get();
                // The combined model is used only when the uchigatana fix is on and the OBJ sizes
                // match. With fix false, the short-circuit skips the size check entirely.
                combined = fix && combinedModelUsable();
            } else if (SheathFixConfig.FIX_OTHER_WEAPONS.get()
                    && !contains(SheathFixConfig.EXCLUDED_ITEMS.get(), id)) {
                // Excluded ids win: an id listed in both excludedItems and extraItems is not
                // fixed. The uchigatana ignores both lists and the fixOtherWeapons option.
                fix = contains(SheathFixConfig.EXTRA_ITEMS.get(), id) || usesBattojutsuPassive(capability);
            }
        }

        return new Decision(capability, epoch, fix, uchigatana, combined);
    }

    /**
     * Epic Fight Extra's battojutsu passive, or any passive registered under the path
     * {@code battojutsu_passive}.
     */
    private static boolean usesBattojutsuPassive(CapabilityItem capability) {
        Skill passive = capability == null ? null : capability.getPassiveSkill();
        if (passive == null) {
            return false;
        }

        if (passive instanceof BattojutsuPassiveX) {
            return true;
        }

        ResourceLocation name = passive.getRegistryName();
        // Matches on the path alone, so a passive named battojutsu_passive in any namespace
        // counts.
        return name != null && "battojutsu_passive".equals(name.m_135815_());
    }

    private static boolean contains(List<? extends String> ids, ResourceLocation id) {
        if (ids.isEmpty()) {
            return false;
        }
        // Compares the full namespace:path text exactly, e.g. somemod:some_katana. An entry
        // without a namespace or with different case never matches.
        String text = id.toString();
        for (String entry : ids) {
            if (text.equals(entry)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether the uchigatana OBJ files in the current resources are the ones the combined model was
     * made for, judged by their sizes. Cached until {@link #invalidate()}.
     */
    private static boolean combinedModelUsable() {
        if (combinedModelUsable == null) {
            // Both files must match. A missing file or a read failure makes objSize return -1,
            // which never equals either expected size, so the combined model is then unused.
            combinedModelUsable = objSize("models/item/obj/uchigatana.obj") == BDHILL_BLADE_OBJ_SIZE
                    && objSize("models/item/obj/uchigatana_sheath.obj") == BDHILL_SHEATH_OBJ_SIZE;
            MelbeViaMod.LOGGER.info("Combined sheathed uchigatana model usable: {}", combinedModelUsable);
        }
        return combinedModelUsable;
    }

    static void invalidate() {
        // Existing Decisions are not removed, only made stale through the epoch.
        epoch++;
        combinedModelUsable = null;
    }

    private static int objSize(String path) {
        try {
            // Both OBJ paths are resolved in the epicfight namespace of the current client
            // resources.
            Optional<Resource> resource = Minecraft.m_91087_().m_91098_()
                    .m_213713_(new ResourceLocation("epicfight", path));
            if (resource.isEmpty()) {
                return -1;
            }
            try (InputStream in = resource.get().m_215507_()) {
                // The size is the count of bytes read from the stream, so the whole file is read
                // each time the cached result is empty.
                return in.readAllBytes().length;
            }
        } catch (Exception e) {
            return -1;
        }
    }
}
