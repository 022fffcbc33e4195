// Stand-in for Minecraft's Resource: a file that can be opened.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;

public class Resource {

    private final URI location;

    public Resource(URI location) {
        this.location = location;
    }

    public InputStream m_215507_() throws IOException {
        return location.toURL().openStream();
    }
}
