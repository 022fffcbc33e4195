// Stand-in for the Minecraft client: one instance for a game folder, with its resources, models and item renderer.
package net.minecraft.client;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;

public class Minecraft {

    private static Minecraft instance;

    public final List<ResourceManagerReloadListener> reloadListeners = new ArrayList<>();
    private final ResourceManager resourceManager;
    private final ModelManager modelManager;
    private final ItemRenderer itemRenderer = new ItemRenderer();

    public Minecraft(Path gameDir) {
        resourceManager = new ResourceManager(gameDir);
        modelManager = new ModelManager(resourceManager);
        instance = this;
    }

    public static Minecraft m_91087_() {
        return instance;
    }

    public ResourceManager m_91098_() {
        return resourceManager;
    }

    public ModelManager m_91304_() {
        return modelManager;
    }

    public ItemRenderer m_91291_() {
        return itemRenderer;
    }

    /**
     * Calls each listener at once on this thread and returns nothing, unlike Minecraft, where a
     * resource reload runs asynchronously and returns a future.
     */
    public void m_91391_() {
        reloadListeners.forEach(listener -> listener.m_6213_(resourceManager));
    }
}
