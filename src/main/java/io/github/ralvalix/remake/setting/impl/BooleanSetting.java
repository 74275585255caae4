/*
 * A true-or-false setting shown as a checkbox, saved and loaded by Setting's code unchanged.
 */
package io.github.ralvalix.remake.setting.impl;

import io.github.ralvalix.remake.setting.Setting;
import io.github.ralvalix.remake.setting.SettingType;

public class BooleanSetting extends Setting<Boolean> {
    public BooleanSetting(String name, String description, Boolean defaultValue) {
        super(name, description, SettingType.CHECKBOX, defaultValue);
    }
}
