// Stand-in for Minecraft's model manager: additional models whose model file is found, else the missing model.
package net.minecraft.client.resources.model;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;

public class ModelManager {

    public final Set<ResourceLocation> additionalModels = new HashSet<>();
    private final ResourceManager resources;
    private final BakedModel missing = new BakedModel(new ResourceLocation("minecraft", "missing"));

    public ModelManager(ResourceManager resources) {
        this.resources = resources;
    }

    public BakedModel getModel(ResourceLocation id) {
        ResourceLocation file = new ResourceLocation(id.m_135827_(), "models/" + id.m_135815_() + ".json");
        // Checks the file on each call, whereas Minecraft returns whatever was baked at the last
        // resource reload.
        return additionalModels.contains(id) && resources.m_213713_(file).isPresent() ? new BakedModel(id) : missing;
    }

    public BakedModel m_119409_() {
        return missing;
    }
}
