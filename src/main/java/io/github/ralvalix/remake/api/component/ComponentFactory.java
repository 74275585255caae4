/*
 * Creates UI components from a ComponentSpec layout plus a label, icon, callback or SettingHandle;
 * boolean settings map to checkboxes, doubles to sliders and strings to dropdowns or text fields.
 */
package io.github.ralvalix.remake.api.component;

import io.github.ralvalix.remake.api.render.IconDescriptor;
import io.github.ralvalix.remake.api.setting.SettingHandle;

import java.util.function.Consumer;

public interface ComponentFactory {

        ComponentHandle button(ComponentSpec spec, String label, Runnable action);

        ComponentHandle iconButton(ComponentSpec spec, IconDescriptor icon, Runnable action);

        ComponentHandle checkbox(ComponentSpec spec, SettingHandle<Boolean> setting);

        ComponentHandle slider(ComponentSpec spec, SettingHandle<Double> setting);

        ComponentHandle dropdown(ComponentSpec spec, SettingHandle<String> setting);

        ComponentHandle textField(ComponentSpec spec, SettingHandle<String> setting);

        ComponentHandle text(ComponentSpec spec, String text);

        ComponentHandle image(ComponentSpec spec, IconDescriptor icon);

        /**
         * The content callback is given a ComponentSink to which the panel's child components are
         * added.
         */
        ComponentHandle scrollPanel(ComponentSpec spec, Consumer<ComponentSink> content);
}
