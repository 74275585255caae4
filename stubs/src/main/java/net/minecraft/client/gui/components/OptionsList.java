// Stand-in for Minecraft's net.minecraft.client.gui.components.OptionsList (the host is served by no
// registry): the widgets of an options screen, by option.
package net.minecraft.client.gui.components;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.OptionInstance;

public class OptionsList {
    private final Map<OptionInstance<?>, AbstractWidget> widgets = new LinkedHashMap<>();

    public void add(OptionInstance<?> option, AbstractWidget widget) {
        widgets.put(option, widget);
    }

    /** The widget of the option, or null. */
    public AbstractWidget findOption(OptionInstance<?> option) {
        return widgets.get(option);
    }
}
