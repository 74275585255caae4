/*
 * Converts an API SettingDefinition into a legacy Setting paired with a SettingHandle, choosing
 * the legacy class and the handle type from the definition's SettingType. Every bridged legacy
 * setting gets the definition id's string form as its persistent id through withId. Group
 * definitions bridge their children recursively and keep each child's result by id, in definition
 * order. applyVisibility then ties a definition's optional visibility predicate to the legacy
 * setting's hide hook, which is checked against a new snapshot of sibling values each time.
 */
package io.github.ralvalix.remake.internal.api;

import io.github.ralvalix.remake.api.error.ApiUsageException;
import io.github.ralvalix.remake.api.error.ErrorIsolators;
import io.github.ralvalix.remake.api.id.JelloId;
import io.github.ralvalix.remake.api.setting.ActionSetting;
import io.github.ralvalix.remake.api.setting.ColorSetting;
import io.github.ralvalix.remake.api.setting.CustomSetting;
import io.github.ralvalix.remake.api.setting.GroupSetting;
import io.github.ralvalix.remake.api.setting.ModeSetting;
import io.github.ralvalix.remake.api.setting.NumberSetting;
import io.github.ralvalix.remake.api.setting.SettingDefinition;
import io.github.ralvalix.remake.api.setting.SettingHandle;
import io.github.ralvalix.remake.api.setting.SettingType;
import io.github.ralvalix.remake.api.setting.SettingVisibilityContext;
import io.github.ralvalix.remake.api.setting.TextSetting;
import io.github.ralvalix.remake.setting.Setting;
import io.github.ralvalix.remake.setting.impl.ActionSettingWrapper;
import io.github.ralvalix.remake.setting.impl.BooleanSetting;
import io.github.ralvalix.remake.setting.impl.CustomSettingWrapper;
import io.github.ralvalix.remake.setting.impl.SliderSetting;
import io.github.ralvalix.remake.setting.impl.TextInputSetting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;
import java.util.function.Supplier;

/**
 * Bridges {@link SettingDefinition}s onto the legacy {@link Setting} types, pairing every
 * legacy setting with a {@link SettingHandle}.
 */
final class SettingBridge {

    private SettingBridge() {}

    /** Returned by {@link #bridge(SettingDefinition)}: the legacy setting and its handle. */
    static final class BridgedSetting<T> {
        /**
         * Typed as Setting<?> because each SettingType maps to a different legacy class; the
         * handle carries the API-side type T.
         */
        final Setting<?> legacy;
        final SettingHandle<T> handle;
        BridgedSetting(Setting<?> legacy, SettingHandle<T> handle) {
            this.legacy = legacy;
            this.handle = handle;
        }
    }

    /**
     * The casts here are unchecked: they rely on def.type() matching the definition's runtime
     * class, and a mismatch throws ClassCastException.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static <T> BridgedSetting<T> bridge(SettingDefinition<T> def) {
        SettingType type = def.type();
        // Switching on a null type throws NullPointerException before the default case is reached.
        switch (type) {
            case BOOLEAN: {
                BooleanSetting legacy = new BooleanSetting(def.displayName(), def.description(), (Boolean) def.defaultValue());
                return withId(def, new BridgedSetting(legacy, new SettingHandles.LegacySettingHandle(def, legacy)));
            }
            case NUMBER: {
                NumberSetting ns = (NumberSetting) def;
                // The default, min, max and step values are all narrowed to float for the legacy
                // slider.
                SliderSetting legacy = new SliderSetting(ns.displayName(), ns.description(),
                        ns.defaultValue().floatValue(), (float) ns.min(), (float) ns.max(), (float) ns.step());
                // Number definitions get a SliderSettingHandle paired with the NumberSetting, not
                // the generic legacy handle.
                return withId(def, new BridgedSetting(legacy, new SettingHandles.SliderSettingHandle(ns, legacy)));
            }
            case MODE: {
                ModeSetting ms = (ModeSetting) def;
                io.github.ralvalix.remake.setting.impl.ModeSetting legacy = new io.github.ralvalix.remake.setting.impl.ModeSetting(
                        ms.displayName(), ms.description(), ms.defaultValue(),
                        ms.modes().toArray(new String[0]));
                return withId(def, new BridgedSetting(legacy, new SettingHandles.LegacySettingHandle(def, legacy)));
            }
            case TEXT: {
                TextSetting ts = (TextSetting) def;
                TextInputSetting legacy = new TextInputSetting(ts.displayName(), ts.description(), ts.defaultValue());
                return withId(def, new BridgedSetting(legacy, new SettingHandles.LegacySettingHandle(def, legacy)));
            }
            case COLOR: {
                ColorSetting cs = (ColorSetting) def;
                io.github.ralvalix.remake.setting.impl.ColorSetting legacy = new io.github.ralvalix.remake.setting.impl.ColorSetting(
                        cs.displayName(), cs.description(), cs.defaultValue().intValue(), cs.defaultRainbow());
                return withId(def, new BridgedSetting(legacy, new SettingHandles.LegacySettingHandle(cs, legacy,
                        s -> ((io.github.ralvalix.remake.setting.impl.ColorSetting) s).getValue())));
            }
            case GROUP: {
                GroupSetting gs = (GroupSetting) def;
                List<Setting<?>> children = new ArrayList<>();
                // LinkedHashMap keeps the children's order. If two children share an id, the later
                // one replaces the earlier in this map, but both stay in the children list.
                Map<JelloId, BridgedSetting<?>> childBridges = new LinkedHashMap<>();
                for (SettingDefinition<?> child : gs.children()) {
                    // Recursive, so nested groups are bridged depth-first, and each child gets its
                    // own persistent id through withId.
                    BridgedSetting<?> bc = bridge(child);
                    children.add(bc.legacy);
                    childBridges.put(child.id(), bc);
                }
                io.github.ralvalix.remake.setting.impl.GroupSetting legacy = new io.github.ralvalix.remake.setting.impl.GroupSetting(
                        gs.displayName(), gs.description(), gs.defaultValue().booleanValue(), children);
                return withId(def, new BridgedSetting(legacy, new SettingHandles.GroupSettingHandle(gs, legacy, childBridges)));
            }
            case ACTION: {
                ActionSetting as = (ActionSetting) def;
                // The handle is built first because the wrapper takes it; the same handle object
                // is also returned, so the wrapper and the caller share one instance.
                SettingHandles.ActionSettingHandle actionHandle = new SettingHandles.ActionSettingHandle(as);
                ActionSettingWrapper legacy = new ActionSettingWrapper(as, actionHandle);
                return withId(def, new BridgedSetting(legacy, actionHandle));
            }
            case CUSTOM: {
                CustomSetting<T> cs = (CustomSetting<T>) def;
                // As for actions, the wrapper and the returned handle share one
                // CustomSettingHandle.
                SettingHandles.CustomSettingHandle<T> customHandle = new SettingHandles.CustomSettingHandle<>(cs);
                CustomSettingWrapper<T> legacy = new CustomSettingWrapper<>(cs, customHandle);
                return withId(def, new BridgedSetting(legacy, customHandle));
            }
            default:
                throw new ApiUsageException("Unsupported setting type: " + type);
        }
    }

    /**
     * Sets the legacy setting's persistent id to the definition id's string form, then returns the
     * same bridged object.
     */
    private static <T> BridgedSetting<T> withId(SettingDefinition<T> def, BridgedSetting<T> bridged) {
        if (bridged.legacy != null) {
            bridged.legacy.persistentId(def.id().toString());
        }
        return bridged;
    }

    /**
     * Hides the legacy setting while the definition's visibility predicate rejects the current
     * sibling values. A failing predicate is reported and leaves the setting visible.
     */
    static void applyVisibility(SettingDefinition<?> def, Setting<?> legacy,
                                 Map<JelloId, Supplier<Object>> siblingValues) {
        Optional<Predicate<SettingVisibilityContext>> predicate = def.visibility();
        // With no predicate or no legacy setting, no hide hook is installed and the setting's
        // visibility is left unchanged.
        if (predicate.isEmpty() || legacy == null) {
            return;
        }
        Predicate<SettingVisibilityContext> p = predicate.get();
        // The lambda rebuilds the snapshot each time it is evaluated, so it sees current sibling
        // values rather than the values at setup.
        legacy.hide(() -> {
            try {
                Map<JelloId, Object> snapshot = new HashMap<>();
                for (Map.Entry<JelloId, Supplier<Object>> e : siblingValues.entrySet()) {
                    // Each sibling supplier is called once per evaluation; a supplier that throws
                    // falls into the catch below.
                    snapshot.put(e.getKey(), e.getValue().get());
                }
                // Returns true, meaning hidden, only when the predicate rejects the snapshot.
                return !p.test(SettingHandles.VisibilityContextSnapshot.from(snapshot));
            } catch (Throwable t) {
                ErrorIsolators.report("setting.visibility", def.id().namespace(), "visibility predicate", t);
                // False keeps the setting visible after a failure.
                return false;
            }
        });
    }
}
