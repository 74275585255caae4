package io.github.ralvalix.remake.util.client;

import net.minecraft.client.gui.screens.Screen;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Key bindings of the holder screens: a bound key opens its screen.
 */
public final class BindUtils {
    /** Key code per holder screen class; a screen without an entry is unbound. */
    public static final Map<Class<? extends Screen>, Integer> SCREEN_BINDINGS = new LinkedHashMap<>();
}
