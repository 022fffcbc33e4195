/*
 * Widens BattojutsuPassiveX's weapon-holding checks so that the passive also counts as held when
 * the capability of the stack from m_21205_ on the executor's original entity names this exact
 * passive instance. The redirects in onInitiate, onRemoved and the three onInitiate lambdas send
 * each isHoldingWeapon call through melbevia$holdsThisPassive. The exception is a reset started by
 * the skill-cast lambda: that onReset call is wrapped so a thread-local flag is set, and the
 * onReset redirect then uses the original isHoldingWeapon check. With require = 0, a redirect
 * whose target is not found is skipped rather than failing.
 */
package com.melbevia.mixin;

import com.asanginxst.epicfightx.skills.weapon_passive.BattojutsuPassiveX;

import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.item.CapabilityItem;

@Mixin(value = BattojutsuPassiveX.class, remap = false)
public abstract class BattojutsuPassiveXMixin {

    /**
     * Method descriptors naming the invocations these redirects intercept, so they must match the
     * target class's signatures exactly.
     */
    private static final String HOLDING = "Lcom/asanginxst/epicfightx/skills/weapon_passive/BattojutsuPassiveX;isHoldingWeapon(Lyesman/epicfight/skill/SkillContainer;)Z";
    private static final String ON_RESET = "Lcom/asanginxst/epicfightx/skills/weapon_passive/BattojutsuPassiveX;onReset(Lyesman/epicfight/skill/SkillContainer;)V";

    // Set while onReset is invoked from the guarded skill-cast path, so that reset uses the original holding check
    private static final ThreadLocal<Boolean> melbevia$resetFromGuardCast = ThreadLocal.withInitial(() -> Boolean.FALSE);

    /**
     * True when the capability's passive skill is this same object, compared by reference, or else
     * when the original check passes; a null capability falls through to the original check.
     */
    private static boolean melbevia$holdsThisPassive(BattojutsuPassiveX self, SkillContainer container) {
        ItemStack held = container.getExecutor().getOriginal().m_21205_();
        CapabilityItem cap = EpicFightCapabilities.getItemStackCapability(held);
        return (cap != null && cap.getPassiveSkill() == self) || self.isHoldingWeapon(container);
    }

    @Redirect(method = "onInitiate", at = @At(value = "INVOKE", target = HOLDING), remap = false, require = 0)
    private boolean melbevia$onInitiate(BattojutsuPassiveX self, SkillContainer container) {
        return melbevia$holdsThisPassive(self, container);
    }

    @Redirect(method = "onRemoved", at = @At(value = "INVOKE", target = HOLDING), remap = false, require = 0)
    private boolean melbevia$onRemoved(BattojutsuPassiveX self, SkillContainer container) {
        return melbevia$holdsThisPassive(self, container);
    }

    @Redirect(method = "onReset", at = @At(value = "INVOKE", target = HOLDING), remap = false, require = 0)
    private boolean melbevia$onReset(BattojutsuPassiveX self, SkillContainer container) {
        // The flag is only true during a reset called from the guarded skill-cast path, and then
        // this keeps the original check.
        return melbevia$resetFromGuardCast.get() ? self.isHoldingWeapon(container)
                : melbevia$holdsThisPassive(self, container);
    }

    @Redirect(method = "lambda$onInitiate$2", at = @At(value = "INVOKE", target = HOLDING), remap = false, require = 0)
    private boolean melbevia$skillCast(BattojutsuPassiveX self, SkillContainer container) {
        return melbevia$holdsThisPassive(self, container);
    }

    @Redirect(method = "lambda$onInitiate$2", at = @At(value = "INVOKE", target = ON_RESET), remap = false, require = 0)
    private void melbevia$skillCastGuardReset(BattojutsuPassiveX self, SkillContainer container) {
        // The flag is per thread, so only an onReset running on this thread during the wrapped
        // call sees it.
        melbevia$resetFromGuardCast.set(Boolean.TRUE);
        try {
            self.onReset(container);
        } finally {
            melbevia$resetFromGuardCast.set(Boolean.FALSE);
        }
    }

    @Redirect(method = "lambda$onInitiate$3", at = @At(value = "INVOKE", target = HOLDING), remap = false, require = 0)
    private boolean melbevia$animationEnd(BattojutsuPassiveX self, SkillContainer container) {
        return melbevia$holdsThisPassive(self, container);
    }

    @Redirect(method = "lambda$onInitiate$4", at = @At(value = "INVOKE", target = HOLDING), remap = false, require = 0)
    private boolean melbevia$animationBegin(BattojutsuPassiveX self, SkillContainer container) {
        return melbevia$holdsThisPassive(self, container);
    }

}
