/*
 * Declares a collapsible section whose Boolean value records whether it is expanded and which owns
 * a fixed, non-empty list of child settings.
 */
package io.github.ralvalix.remake.api.setting;

import io.github.ralvalix.remake.api.id.JelloId;

import java.util.List;
import java.util.function.Predicate;

/**
 * A collapsible group of child settings. The group's boolean value is its expanded flag.
 */
public final class GroupSetting extends SettingDefinition<Boolean> {

   private final List<SettingDefinition<?>> children;

   private GroupSetting(JelloId id, String displayName, String description, boolean defaultExpanded,
         List<SettingDefinition<?>> children, Predicate<SettingVisibilityContext> visible) {
      super(id, displayName, description, SettingType.GROUP, defaultExpanded, visible);
      // An empty group is rejected, so children() never returns an empty list.
      if (children == null || children.isEmpty()) {
         throw new IllegalArgumentException("GroupSetting must contain at least one child: " + id);
      }
      // List.copyOf gives an immutable copy, so later edits to the caller's list do not reach the
      // group, and it throws on null elements.
      this.children = List.copyOf(children);
   }

   public static GroupSetting of(JelloId id, String displayName, String description, boolean defaultExpanded,
         List<SettingDefinition<?>> children) {
      // The factory passes null visibility, so groups built here are always visible.
      return new GroupSetting(id, displayName, description, defaultExpanded, children, null);
   }

   public List<SettingDefinition<?>> children() {
      return children;
   }

   @Override
   public boolean isValid(Boolean value) {
      return value != null;
   }
}
