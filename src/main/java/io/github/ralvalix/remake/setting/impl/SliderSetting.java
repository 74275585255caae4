/*
 * Keeps a float value with its min, max and step beside it; this class stores those bounds but
 * does not clamp or round the value itself.
 */
package io.github.ralvalix.remake.setting.impl;

import io.github.ralvalix.remake.setting.Setting;
import io.github.ralvalix.remake.setting.SettingType;

public class SliderSetting extends Setting<Float> {
    public final float min;
    public final float max;
    public final float step;

    public SliderSetting(String name, String description, float defaultValue, float min, float max, float step) {
        super(name, description, SettingType.SLIDER, defaultValue);
        this.min = min;
        this.max = max;
        this.step = step;
    }
}
