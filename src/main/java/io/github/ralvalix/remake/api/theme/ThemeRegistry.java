/*
 * A registry of theme definitions that also tracks one active theme, giving its id and tokens and
 * letting callers switch it by id.
 */
package io.github.ralvalix.remake.api.theme;

import io.github.ralvalix.remake.api.id.JelloId;
import io.github.ralvalix.remake.api.registration.Registry;

public interface ThemeRegistry extends Registry<ThemeDefinition> {
    ThemeTokens activeTokens();

    JelloId activeThemeId();

    void setActive(JelloId id);
}
