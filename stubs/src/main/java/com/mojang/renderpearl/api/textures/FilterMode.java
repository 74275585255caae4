// Stand-in for Mojang's com.mojang.renderpearl.api.textures.FilterMode (the host is served by no registry).
package com.mojang.renderpearl.api.textures;

public enum FilterMode {
    NEAREST, LINEAR
}
