// Stand-in for Minecraft's net.minecraft.client.renderer.state.GameRenderState (the host is served by no registry).
package net.minecraft.client.renderer.state;

import net.minecraft.client.renderer.state.level.LevelRenderState;

public class GameRenderState {
    public LevelRenderState levelRenderState = new LevelRenderState();
}
