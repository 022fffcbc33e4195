// Stand-in for Epic Fight's items: the uchigatana's scabbard.
package yesman.epicfight.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class EpicFightItems {

    public static final RegistryObject<Item> UCHIGATANA_SHEATH = new RegistryObject<>(
            ForgeRegistries.ITEMS.register(new ResourceLocation("epicfight", "uchigatana_sheath"), new Item()));

    private EpicFightItems() {
    }
}
