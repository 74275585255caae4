package io.github.ralvalix.remake.util.client;

import io.github.ralvalix.remake.gui.screen.holder.BirdGameHolder;
import io.github.ralvalix.remake.gui.screen.holder.ClickGuiHolder;
import io.github.ralvalix.remake.gui.screen.holder.CreditsHolder;
import io.github.ralvalix.remake.gui.screen.holder.KeybindsHolder;
import io.github.ralvalix.remake.gui.screen.holder.MapsHolder;
import io.github.ralvalix.remake.gui.screen.holder.OptionsHolder;
import io.github.ralvalix.remake.gui.screen.holder.SnakeGameHolder;
import io.github.ralvalix.remake.gui.screen.holder.SpotlightHolder;

import net.minecraft.client.gui.screens.Screen;

import java.util.Map;

public final class ScreenUtils {
    /** Each holder screen with the name it is listed under. */
    public static final Map<Class<? extends Screen>, String> screenToScreenName = Map.of(
            ClickGuiHolder.class, "Click GUI",
            KeybindsHolder.class, "Keybind Manager",
            OptionsHolder.class, "Jello Options",
            MapsHolder.class, "Jello Maps",
            SpotlightHolder.class, "Spotlight",
            CreditsHolder.class, "Credits",
            SnakeGameHolder.class, "Snake",
            BirdGameHolder.class, "Bird");
}
