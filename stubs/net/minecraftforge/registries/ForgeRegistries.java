// Stand-in for Forge's registries: the item registry, by id both ways.
package net.minecraftforge.registries;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public final class ForgeRegistries {

    public static final Registry<Item> ITEMS = new Registry<>();

    private ForgeRegistries() {
    }

    public static final class Registry<V> {

        private final Map<ResourceLocation, V> values = new HashMap<>();

        public V register(ResourceLocation id, V value) {
            values.put(id, value);
            return value;
        }

        /**
         * An unknown id gives null here, while Forge's item registry gives its default item, air.
         */
        public V getValue(ResourceLocation id) {
            return values.get(id);
        }

        public ResourceLocation getKey(V value) {
            return values.entrySet().stream().filter(e -> e.getValue() == value).map(Map.Entry::getKey)
                    .findFirst().orElse(null);
        }
    }
}
