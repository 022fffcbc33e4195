// Stand-in for Epic Fight Extra's battojutsu passive: sheathes the uchigatana at animation end, draws it otherwise.
package com.asanginxst.epicfightx.skills.weapon_passive;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

public class BattojutsuPassiveX extends Skill {

    private static final ResourceLocation UCHIGATANA = new ResourceLocation("epicfight", "uchigatana");

    public BattojutsuPassiveX(ResourceLocation registryName) {
        super(registryName);
    }

    /** The passive's own check: the executor's main-hand item is the uchigatana. */
    public boolean isHoldingWeapon(SkillContainer container) {
        return UCHIGATANA.equals(ForgeRegistries.ITEMS.getKey(container.getExecutor().getOriginal().m_21205_().m_41720_()));
    }

    // javac names the listeners lambda$onInitiate$0 to $4, in this order.
    @Override
    public void onInitiate(SkillContainer container) {
        PlayerPatch<?> executor = container.getExecutor();
        // Being hit or hitting draws the weapon, whatever is held.
        executor.addEventListener("hurt", () -> setSheathed(container, false));
        executor.addEventListener("dealt_damage", () -> setSheathed(container, false));
        executor.addEventListener("skill_cast", () -> {
            if (isHoldingWeapon(container)) {
                onReset(container);
            }
        });
        executor.addEventListener("animation_end", () -> {
            if (isHoldingWeapon(container)) {
                setSheathed(container, true);
            }
        });
        executor.addEventListener("animation_begin", () -> {
            if (isHoldingWeapon(container)) {
                setSheathed(container, false);
            }
        });
        if (isHoldingWeapon(container)) {
            setSheathed(container, false);
        }
    }

    @Override
    public void onRemoved(SkillContainer container) {
        if (isHoldingWeapon(container)) {
            setSheathed(container, false);
        }
    }

    @Override
    public void onReset(SkillContainer container) {
        if (isHoldingWeapon(container)) {
            setSheathed(container, false);
        }
    }

    /** The state lives in the main-hand stack's {@code sheath} tag. */
    private static void setSheathed(SkillContainer container, boolean sheathed) {
        container.getExecutor().getOriginal().m_21205_().m_41784_().m_128405_("sheath", sheathed ? 1 : 0);
    }
}
