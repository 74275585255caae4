// Stand-in for Mojang's com.mojang.blaze3d.vertex.PoseStack (Minecraft's matrix stack), which no
// registry serves. The project only passes it through to render listeners.
package com.mojang.blaze3d.vertex;

public class PoseStack {
}
