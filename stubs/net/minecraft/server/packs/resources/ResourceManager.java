// Stand-in for Minecraft's resource manager: assets from the game folder's resource packs, else the classpath.
package net.minecraft.server.packs.resources;

import java.io.File;
import java.net.URI;
import java.net.URL;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

public class ResourceManager {

    private final Path gameDir;

    public ResourceManager(Path gameDir) {
        this.gameDir = gameDir;
    }

    /** {@code assets/<namespace>/<path>}, read anew on each call; empty when no pack has it. */
    public Optional<Resource> m_213713_(ResourceLocation id) {
        String path = "assets/" + id.m_135827_() + "/" + id.m_135815_();
        File[] packs = gameDir.resolve("resourcepacks").toFile().listFiles(File::isDirectory);
        if (packs != null) {
            // Folder name order decides here; Minecraft uses the top enabled pack.
            Arrays.sort(packs);
            for (File pack : packs) {
                File file = new File(pack, path);
                if (file.isFile()) {
                    return Optional.of(new Resource(file.toURI()));
                }
            }
        }
        URL url = ResourceManager.class.getClassLoader().getResource(path);
        return url == null ? Optional.empty() : Optional.of(new Resource(URI.create(url.toString())));
    }
}
