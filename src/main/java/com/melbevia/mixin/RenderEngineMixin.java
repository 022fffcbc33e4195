/*
 * Hooks the return of RenderEngine.getItemRenderer so that SheathRenderers.maybeReplace can
 * substitute another renderer for the one chosen for a stack.
 */
package com.melbevia.mixin;

import com.melbevia.client.SheathRenderers;

import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import yesman.epicfight.client.events.engine.RenderEngine;
import yesman.epicfight.client.renderer.patched.item.RenderItemBase;

/** Injects at the return of RenderEngine.getItemRenderer so SheathRenderers can replace
 *  the item renderer chosen for the stack. */
@Mixin(value = RenderEngine.class, remap = false)
public abstract class RenderEngineMixin {

    @Inject(method = "getItemRenderer", at = @At("RETURN"), cancellable = true, remap = false, require = 0)
    private void melbevia$chooseSheathRenderer(ItemStack stack, CallbackInfoReturnable<RenderItemBase> cir) {
        RenderItemBase original = cir.getReturnValue();
        RenderItemBase chosen = SheathRenderers.maybeReplace(stack, original);
        // Compared by reference, so the result is only overwritten when maybeReplace hands back a
        // different object, and otherwise stays untouched.
        if (chosen != original) cir.setReturnValue(chosen);
    }
}
