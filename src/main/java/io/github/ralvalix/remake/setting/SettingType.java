package io.github.ralvalix.remake.setting;

/**
 * Enumeration of the different types of settings available.
 */
public enum SettingType {
    /**
     * ActionSettingWrapper uses ACTION and CustomSettingWrapper uses CUSTOM.
     */
    CHECKBOX,
    SLIDER,
    TEXT_INPUT,
    DROPDOWN,
    GROUP,
    BLOCKS,
    COLOR,
    CURVE,
    ACTION,
    CUSTOM
}
