/*
 * Lets a setting expose its name, its mode labels and the current mode index, so it can be shown
 * as a dropdown.
 */
package io.github.ralvalix.remake.data.setting;

import java.util.List;

public interface DropdownSetting {
    String getName();
    int getModeIndex();
    void setModeByIndex(int index);
    List<String> getModeLabels();
}
