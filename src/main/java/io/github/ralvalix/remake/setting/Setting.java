package io.github.ralvalix.remake.setting;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * A legacy module setting holding one value of type T.
 *
 * @param <T> setting payload type
 */
public abstract class Setting<T> {
    private static final Gson GSON = new Gson();

    public final String name;
    public final String description;
    public final SettingType type;
    public final T defaultValue;
    public T value;
    /**
     * Copy-on-write, so a listener may add listeners while being notified.
     */
    private final List<ChangeListener<T>> listeners = new CopyOnWriteArrayList<>();
    private String persistentId;
    private BooleanSupplier hidden = () -> false;

    public Setting(String name, String description, SettingType type, T defaultValue) {
        this.name = name;
        this.description = description;
        this.type = type;
        this.defaultValue = defaultValue;
        this.value = defaultValue;
    }

    /** Stores the value and notifies the listeners when it changed. */
    public void setValue(T value) {
        // Equal values notify nobody, so a listener that sets the same value again does not loop.
        if (Objects.equals(this.value, value)) return;
        this.value = value;
        for (ChangeListener<T> listener : listeners) listener.onSettingChanged(this);
    }

    public void addListener(ChangeListener<T> listener) {
        listeners.add(listener);
    }

    /** The key the setting is saved under; the name unless an id was given. */
    public String persistentId() {
        return persistentId != null ? persistentId : name;
    }

    public void persistentId(String persistentId) {
        this.persistentId = persistentId;
    }

    /** The setting is hidden while the condition holds. */
    public void hide(BooleanSupplier condition) {
        this.hidden = condition;
    }

    public boolean isHidden() {
        return hidden.getAsBoolean();
    }

    /** Writes the value into the object and returns it. */
    public JsonObject asJson(JsonObject jsonObject) {
        jsonObject.add("value", GSON.toJsonTree(value));
        return jsonObject;
    }

    /** Reads back what {@link #asJson} wrote; a missing or unreadable value keeps the current one. */
    @SuppressWarnings("unchecked")
    public void loadFromJson(JsonObject jsonObject) {
        // A null default gives no class to read the value as, so nothing is loaded.
        if (!jsonObject.has("value") || defaultValue == null) return;
        try {
            // Parsed as the default value's runtime class, so the saved value must match that
            // type.
            setValue((T) GSON.fromJson(jsonObject.get("value"), defaultValue.getClass()));
        } catch (RuntimeException ignored) {
            // A value of another type leaves the setting as it is.
        }
    }
}
