// Stand-in for Epic Fight's capabilities: the capability registered for each item.
package yesman.epicfight.world.capabilities;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import yesman.epicfight.world.capabilities.item.CapabilityItem;

public final class EpicFightCapabilities {

    public static final Map<Item, CapabilityItem> ITEM_CAPABILITIES = new HashMap<>();

    private EpicFightCapabilities() {
    }

    public static CapabilityItem getItemStackCapability(ItemStack stack) {
        // An unregistered item gives null here, where Epic Fight gives its empty capability.
        return ITEM_CAPABILITIES.get(stack.m_41720_());
    }
}
