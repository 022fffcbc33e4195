// Stand-in for Minecraft's MultiBufferSource: only its type is used.
package net.minecraft.client.renderer;

public interface MultiBufferSource {
}
