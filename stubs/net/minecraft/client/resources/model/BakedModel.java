// Stand-in for Minecraft's BakedModel: names the model it was loaded from.
package net.minecraft.client.resources.model;

import net.minecraft.resources.ResourceLocation;

public class BakedModel {

    private final ResourceLocation id;

    public BakedModel(ResourceLocation id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return id.toString();
    }
}
