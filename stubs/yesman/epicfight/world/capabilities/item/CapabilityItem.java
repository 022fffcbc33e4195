// Stand-in for Epic Fight's item capability: a weapon's passive skill and its style.
package yesman.epicfight.world.capabilities.item;

import net.minecraft.nbt.CompoundTag;

import yesman.epicfight.skill.Skill;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

public class CapabilityItem {

    public enum Styles {
        ONE_HAND,
        SHEATH
    }

    private final Skill passiveSkill;

    public CapabilityItem(Skill passiveSkill) {
        this.passiveSkill = passiveSkill;
    }

    public Skill getPassiveSkill() {
        return passiveSkill;
    }

    /** SHEATH while the holder's main-hand stack is sheathed (tag {@code sheath} = 1). */
    public Styles getStyle(PlayerPatch<?> patch) {
        CompoundTag tag = patch.getOriginal().m_21205_().m_41783_();
        return tag != null && tag.m_128451_("sheath") == 1 ? Styles.SHEATH : Styles.ONE_HAND;
    }
}
