package io.github.ralvalix.remake.api.setting;

/** Kinds of setting presentation. */
public enum SettingType {
   /**
    * Each subclass passes exactly one fixed constant to SettingDefinition.
    */
   BOOLEAN,
   NUMBER,
   MODE,
   TEXT,
   COLOR,
   GROUP,
   ACTION,
   CUSTOM
}
