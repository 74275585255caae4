package io.github.ralvalix.remake.setting.impl;

import io.github.ralvalix.remake.setting.Setting;
import io.github.ralvalix.remake.setting.SettingType;

public class TextInputSetting extends Setting<String> {
    public TextInputSetting(String name, String description, String defaultValue) {
        super(name, description, SettingType.TEXT_INPUT, defaultValue);
    }
}
