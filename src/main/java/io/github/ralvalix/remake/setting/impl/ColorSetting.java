/*
 * Stores a colour as an int, plus a rainbow flag saved beside the value.
 */
package io.github.ralvalix.remake.setting.impl;

import com.google.gson.JsonObject;

import io.github.ralvalix.remake.setting.Setting;
import io.github.ralvalix.remake.setting.SettingType;

import java.awt.Color;

/**
 * An ARGB colour; with rainbow on, {@link #getValue()} cycles the hue over time and keeps the
 * stored alpha.
 */
public class ColorSetting extends Setting<Integer> {
    private static final long RAINBOW_PERIOD_MS = 5000L;

    public boolean rainbow;

    public ColorSetting(String name, String description, int defaultValue, boolean rainbow) {
        super(name, description, SettingType.COLOR, defaultValue);
        this.rainbow = rainbow;
    }

    public int getValue() {
        if (!rainbow) return value;
        // Over a 5000 ms period the hue runs from 0 to 1; at 2500 ms into the period the hue is
        // 0.5.
        float hue = (System.currentTimeMillis() % RAINBOW_PERIOD_MS) / (float) RAINBOW_PERIOD_MS;
        // Alpha comes from the top byte of the stored value and RGB from the hue at full
        // saturation and brightness; the stored value is untouched, so saving writes the base
        // colour.
        return (value & 0xFF000000) | (Color.HSBtoRGB(hue, 1.0F, 1.0F) & 0xFFFFFF);
    }

    @Override
    public JsonObject asJson(JsonObject jsonObject) {
        super.asJson(jsonObject).addProperty("rainbow", rainbow);
        return jsonObject;
    }

    @Override
    public void loadFromJson(JsonObject jsonObject) {
        super.loadFromJson(jsonObject);
        // A save without "rainbow" keeps the current flag.
        if (jsonObject.has("rainbow")) rainbow = jsonObject.get("rainbow").getAsBoolean();
    }
}
