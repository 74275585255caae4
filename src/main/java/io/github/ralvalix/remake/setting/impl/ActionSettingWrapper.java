/*
 * Adapts an ActionSetting descriptor to the Setting base type as an ACTION setting whose Boolean
 * value starts at FALSE. It keeps the descriptor and its handle for callers to reach.
 */
package io.github.ralvalix.remake.setting.impl;

import com.google.gson.JsonObject;

import io.github.ralvalix.remake.api.setting.ActionSetting;
import io.github.ralvalix.remake.api.setting.SettingHandle;
import io.github.ralvalix.remake.setting.Setting;
import io.github.ralvalix.remake.setting.SettingType;

/**
 * Lightweight wrapper for {@link ActionSetting}.
 */
public final class ActionSettingWrapper extends Setting<Boolean> {

    private final ActionSetting definition;
    private final SettingHandle<Boolean> handle;

    public ActionSettingWrapper(ActionSetting definition, SettingHandle<Boolean> handle) {
        // The display name and description come from the descriptor, which is dereferenced here
        // and so cannot be null.
        super(definition.displayName(), definition.description(), SettingType.ACTION, Boolean.FALSE);
        this.definition = definition;
        this.handle = handle;
    }

    public ActionSetting definition() {
        return definition;
    }

    public SettingHandle<Boolean> handle() {
        return handle;
    }

    @Override
    public JsonObject asJson(JsonObject jsonObject) {
        // Nothing is written; the object is returned unchanged.
        return jsonObject;
    }
}
