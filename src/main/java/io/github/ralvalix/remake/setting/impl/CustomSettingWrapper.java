/*
 * Adapts a CustomSetting descriptor of any value type to the Setting base type as a CUSTOM
 * setting. It keeps the descriptor and handle for callers, and its value is left out of JSON
 * output.
 */
package io.github.ralvalix.remake.setting.impl;

import com.google.gson.JsonObject;

import io.github.ralvalix.remake.api.setting.CustomSetting;
import io.github.ralvalix.remake.api.setting.SettingHandle;
import io.github.ralvalix.remake.setting.Setting;
import io.github.ralvalix.remake.setting.SettingType;

/**
 * Generic wrapper for {@link CustomSetting} descriptors.
 *
 * @param <T> value type
 */
public final class CustomSettingWrapper<T> extends Setting<T> {

    private final CustomSetting<T> definition;
    private final SettingHandle<T> handle;

    public CustomSettingWrapper(CustomSetting<T> definition, SettingHandle<T> handle) {
        // The initial value is the descriptor's own default, read once here. The descriptor is
        // dereferenced, so it cannot be null.
        super(definition.displayName(), definition.description(), SettingType.CUSTOM, definition.defaultValue());
        this.definition = definition;
        this.handle = handle;
    }

    public CustomSetting<T> definition() {
        return definition;
    }

    public SettingHandle<T> handle() {
        return handle;
    }

    @Override
    public JsonObject asJson(JsonObject jsonObject) {
        // Nothing is written; the object is returned unchanged.
        return jsonObject;
    }
}
