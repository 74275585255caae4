/*
 * Keeps a fixed list of child settings and saves them nested inside its own JSON, so loading a
 * group also loads its children.
 */
package io.github.ralvalix.remake.setting.impl;

import com.google.gson.JsonObject;

import io.github.ralvalix.remake.setting.Setting;
import io.github.ralvalix.remake.setting.SettingType;

import java.util.List;

/**
 * A collapsible group; the value is whether it is expanded. Its children are saved inside it.
 */
public class GroupSetting extends Setting<Boolean> {
    public final List<Setting<?>> children;

    public GroupSetting(String name, String description, boolean expanded, List<Setting<?>> children) {
        super(name, description, SettingType.GROUP, expanded);
        // The child list is copied once and cannot change later, so save and load always walk the
        // same children.
        this.children = List.copyOf(children);
    }

    @Override
    public JsonObject asJson(JsonObject jsonObject) {
        JsonObject saved = new JsonObject();
        // Each child is saved under its persistent id, giving
        // {"value":true,"children":{"<id>":{"value":...}}}.
        for (Setting<?> child : children) saved.add(child.persistentId(), child.asJson(new JsonObject()));
        super.asJson(jsonObject).add("children", saved);
        return jsonObject;
    }

    @Override
    public void loadFromJson(JsonObject jsonObject) {
        super.loadFromJson(jsonObject);
        // The expanded flag still loads when "children" is missing or not an object.
        if (!jsonObject.has("children") || !jsonObject.get("children").isJsonObject()) return;
        JsonObject saved = jsonObject.getAsJsonObject("children");
        for (Setting<?> child : children) {
            // A child missing from the save, or saved as something other than an object, keeps its
            // current value.
            if (saved.has(child.persistentId()) && saved.get(child.persistentId()).isJsonObject()) {
                child.loadFromJson(saved.getAsJsonObject(child.persistentId()));
            }
        }
    }
}
