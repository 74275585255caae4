package io.github.ralvalix.remake.module;

import io.github.ralvalix.remake.Client;
import io.github.ralvalix.remake.setting.Setting;

import java.util.ArrayList;
import java.util.List;

/**
 * A legacy module: a named feature that can be toggled, bound to a key and configured through
 * its settings. An enabled module receives events from {@link Client#BUS}.
 */
public class Module {
    public final String name;
    public final String description;
    public final Category category;
    public final String ownerNamespace;
    public final String id;
    public final List<Setting<?>> settings = new ArrayList<>();
    public boolean enabled;
    /** 0 means no key. */
    public int keycode;

    public Module(String name, String description, Category category, String ownerNamespace, String id) {
        this.name = name;
        this.description = description;
        this.category = category;
        this.ownerNamespace = ownerNamespace;
        this.id = id;
    }

    /** Called by the module manager when the module is registered. */
    public void onInit() {
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    /**
     * Does not compare with the current state. Callers such as the module manager check for a
     * change first.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (enabled) {
            // Registered before onEnable runs, and unregistered before onDisable runs.
            Client.BUS.register(this);
            onEnable();
        } else {
            Client.BUS.unregister(this);
            onDisable();
        }
    }

    public String getName() {
        return name;
    }

    public Category getCategory() {
        return category;
    }

    public void setKeycode(int keycode) {
        this.keycode = keycode;
    }
}
