/*
 * Holds one string from a fixed list of modes and exposes it to dropdowns by index.
 */
package io.github.ralvalix.remake.setting.impl;

import io.github.ralvalix.remake.data.setting.DropdownSetting;
import io.github.ralvalix.remake.setting.Setting;
import io.github.ralvalix.remake.setting.SettingType;

import java.util.List;

/**
 * One of a fixed list of modes, shown as a dropdown.
 */
public class ModeSetting extends Setting<String> implements DropdownSetting {
    public final List<String> modes;

    public ModeSetting(String name, String description, String defaultValue, String... modes) {
        super(name, description, SettingType.DROPDOWN, defaultValue);
        this.modes = List.of(modes);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int getModeIndex() {
        // Gives -1 when the value is not in the list, for example a loaded string that matches no
        // mode.
        return modes.indexOf(value);
    }

    /** An index outside the list is ignored. */
    @Override
    public void setModeByIndex(int index) {
        // With three modes, indexes 0 to 2 apply and -1 or 3 change nothing; an unchanged mode
        // notifies no listener.
        if (index >= 0 && index < modes.size()) setValue(modes.get(index));
    }

    @Override
    public List<String> getModeLabels() {
        return modes;
    }
}
