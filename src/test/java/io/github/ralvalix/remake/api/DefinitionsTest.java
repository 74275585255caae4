/*
 * Checks one definition type per test: which builder inputs are accepted, which defaults fill the
 * gaps, and which inputs are refused, with IllegalArgumentException for bad values and
 * NullPointerException for some null required arguments. All ids share the "mymod" namespace
 * through the id helper.
 */
package io.github.ralvalix.remake.api;

import io.github.ralvalix.remake.api.category.CategoryDefinition;
import io.github.ralvalix.remake.api.id.JelloId;
import io.github.ralvalix.remake.api.keybind.InputBinding;
import io.github.ralvalix.remake.api.keybind.KeybindDefinition;
import io.github.ralvalix.remake.api.module.ModuleDefinition;
import io.github.ralvalix.remake.api.notification.NotificationRequest;
import io.github.ralvalix.remake.api.notification.NotificationType;
import io.github.ralvalix.remake.api.registration.Owner;
import io.github.ralvalix.remake.api.setting.ActionSetting;
import io.github.ralvalix.remake.api.setting.BooleanSetting;
import io.github.ralvalix.remake.api.setting.GroupSetting;
import io.github.ralvalix.remake.api.setting.ModeSetting;
import io.github.ralvalix.remake.api.setting.NumberSetting;
import io.github.ralvalix.remake.api.setting.TextSetting;

import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.regex.Pattern;

import static org.junit.jupiter.api.Assertions.*;

/** The validation rules of the definitions that addons build. */
class DefinitionsTest {
    private static final Owner OWNER = JelloApi.owner("mymod", "My Mod");

    private static JelloId id(String path) {
        return JelloId.of("mymod", path);
    }

    @Test
    void moduleNeedsCategoryAndUniqueSettings() {
        // A null description becomes "", the blank alias " " is dropped, and the display name
        // falls back to the id path "fly".
        ModuleDefinition module = ModuleDefinition.builder(OWNER, id("fly")).category(id("movement"))
                .description(null).alias(" ").alias("flight").build();
        assertEquals("fly", module.displayName());
        assertEquals("", module.description());
        assertEquals(List.of("flight"), module.aliases());
        // No category was given, so build refuses.
        assertThrows(IllegalArgumentException.class, () -> ModuleDefinition.builder(OWNER, id("fly")).build());
        assertThrows(IllegalArgumentException.class, () -> ModuleDefinition.builder(OWNER, id("fly"))
                .category(id("movement")).displayName(" ").build());
        BooleanSetting s = new BooleanSetting(id("speed"), "Speed", null, true);
        // Adding the same setting twice is refused at build.
        assertThrows(IllegalArgumentException.class, () -> ModuleDefinition.builder(OWNER, id("fly"))
                .category(id("movement")).setting(s).setting(s).build());
    }

    @Test
    void categoryDefaultsAndBlankName() {
        CategoryDefinition category = CategoryDefinition.builder(OWNER, id("movement")).build();
        assertEquals("movement", category.displayName());
        // With no order given a category gets 100, and its display name falls back to the id path.
        assertEquals(100, category.order());
        assertThrows(IllegalArgumentException.class,
                () -> CategoryDefinition.builder(OWNER, id("x")).displayName("").build());
    }

    @Test
    void keybindAndBindingRules() {
        // A null binding and a null action are refused with NullPointerException.
        assertThrows(NullPointerException.class,
                () -> new KeybindDefinition(OWNER, id("k"), "Key", null, null, null));
        // Negative key and mouse button codes are refused.
        assertThrows(IllegalArgumentException.class, () -> InputBinding.key(-1, 0));
        assertThrows(IllegalArgumentException.class, () -> InputBinding.mouse(-1, 0));
        InputBinding mouse = InputBinding.mouse(1, 2);
        // A mouse binding is neither a key nor unbound, and UNBOUND is neither a key nor a mouse
        // binding.
        assertTrue(mouse.isMouse() && !mouse.isKey() && !mouse.unbound());
        assertFalse(InputBinding.UNBOUND.isKey() || InputBinding.UNBOUND.isMouse());
    }

    @Test
    void notificationNeedsTitleAndPositiveDuration() {
        // A null description becomes "" and the duration defaults to 4000 ms.
        NotificationRequest request = NotificationRequest.builder(NotificationType.values()[0], "Hi", null).build();
        assertEquals("", request.description());
        assertEquals(4000L, request.durationMs());
        assertThrows(IllegalArgumentException.class,
                () -> NotificationRequest.builder(NotificationType.values()[0], " ", "d").build());
        assertThrows(IllegalArgumentException.class,
                () -> NotificationRequest.builder(NotificationType.values()[0], "t", "d").duration(0).build());
        assertThrows(NullPointerException.class, () -> NotificationRequest.builder(null, "t", "d").build());
    }

    @Test
    void numberSettingRangeRules() {
        // Range 0 to 10 in steps of 1: 10.0 is accepted, while 10.5, NaN and null are not.
        NumberSetting n = NumberSetting.builder(id("n"), "N").min(0).max(10).step(1).defaultValue(5).build();
        assertTrue(n.isValid(10.0));
        assertFalse(n.isValid(10.5) || n.isValid(Double.NaN) || n.isValid(null));
        // With no min, max or step given, a default of 2 is refused.
        assertThrows(IllegalArgumentException.class, () -> NumberSetting.builder(id("n"), "N").defaultValue(2).build());
        assertThrows(IllegalArgumentException.class, () -> NumberSetting.builder(id("n"), "N").step(0).build());
        // A max of 0.05 with a step of 0.1 is refused.
        assertThrows(IllegalArgumentException.class,
                () -> NumberSetting.builder(id("n"), "N").max(0.05).step(0.1).build());
    }

    @Test
    void modeSettingRules() {
        // The first mode "a" becomes the default, and "b", given no label, uses its key as its
        // label.
        ModeSetting mode = ModeSetting.builder(id("m"), "M").mode("a", "Alpha").mode("b").build();
        assertEquals("a", mode.defaultValue());
        assertEquals("b", mode.labelOf("b"));
        // An unknown key is its own label, but it is still not a valid value.
        assertEquals("zzz", mode.labelOf("zzz"));
        assertFalse(mode.isValid("zzz"));
        assertThrows(IllegalArgumentException.class, () -> ModeSetting.builder(id("m"), "M").build());
        // A duplicate key is refused by mode itself, before build.
        assertThrows(IllegalArgumentException.class, () -> ModeSetting.builder(id("m"), "M").mode("a").mode("a"));
        // The default must name a mode that was added.
        assertThrows(IllegalArgumentException.class, () -> ModeSetting.builder(id("m"), "M").mode("a").defaultValue("b"));
    }

    @Test
    void textGroupAndActionRules() {
        // At most 3 characters, all lowercase letters.
        TextSetting text = TextSetting.builder(id("t"), "T").maxLength(3).validation(Pattern.compile("[a-z]+")).build();
        assertTrue(text.isValid("abc"));
        // "abcd" is too long, "ab1" fails the pattern, and null is refused.
        assertFalse(text.isValid("abcd") || text.isValid("ab1") || text.isValid(null));
        assertThrows(IllegalArgumentException.class, () -> TextSetting.builder(id("t"), "T").maxLength(0).build());
        // A group with no child settings is refused.
        assertThrows(IllegalArgumentException.class, () -> GroupSetting.of(id("g"), "G", null, true, List.of()));
        // An action setting with null for both of its last two arguments is refused.
        assertThrows(IllegalArgumentException.class, () -> new ActionSetting(id("a"), "A", null, null));
        // A null id or an empty name is refused even for a plain Boolean setting.
        assertThrows(IllegalArgumentException.class, () -> new BooleanSetting(null, "B", null, true));
        assertThrows(IllegalArgumentException.class, () -> new BooleanSetting(id("b"), "", null, true));
    }
}
