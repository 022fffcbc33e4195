// Stand-in for Epic Fight's render engine: the item renderer registered for each item.
package yesman.epicfight.client.events.engine;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import yesman.epicfight.client.renderer.patched.item.RenderItemBase;

public class RenderEngine {

    private static final RenderEngine INSTANCE = new RenderEngine();

    public final Map<Item, RenderItemBase> itemRenderers = new HashMap<>();

    public static RenderEngine getInstance() {
        return INSTANCE;
    }

    public RenderItemBase getItemRenderer(ItemStack stack) {
        // Any item without a registered renderer gets a new RenderItemBase with no trail, which is
        // then kept in the map.
        return itemRenderers.computeIfAbsent(stack.m_41720_(), item -> new RenderItemBase(null));
    }
}
