// Stand-in for Epic Fight's PlayerPatch: the held item's capability and the skill event listeners.
package yesman.epicfight.world.capabilities.entitypatch.player;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;

import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;
import yesman.epicfight.world.capabilities.item.CapabilityItem;

public class PlayerPatch<T extends Player> extends LivingEntityPatch<T> {

    private final Map<String, List<Runnable>> listeners = new HashMap<>();

    public PlayerPatch(T player) {
        super(player);
    }

    /** The stand-in player holds nothing in the off hand. */
    public CapabilityItem getHoldingItemCapability(InteractionHand hand) {
        // An unregistered main-hand item also gives null, where Epic Fight answers both cases with
        // its empty capability.
        return hand == InteractionHand.MAIN_HAND ? EpicFightCapabilities.getItemStackCapability(original.m_21205_()) : null;
    }

    public void addEventListener(String event, Runnable listener) {
        listeners.computeIfAbsent(event, e -> new ArrayList<>()).add(listener);
    }

    public void triggerEvents(String event) {
        listeners.getOrDefault(event, List.of()).forEach(Runnable::run);
    }
}
