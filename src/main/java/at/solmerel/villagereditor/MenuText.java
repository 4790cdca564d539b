/*
 * Builds Adventure text components with italics switched off, since item names and lore otherwise
 * render italic. detail, action and status each join a gray label with a second styled part.
 */
package at.solmerel.villagereditor;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextDecoration;

final class MenuText {
    private MenuText() {}

    static Component text(NamedTextColor color, Object value) {
        // String.valueOf lets numbers and other objects be passed directly; null is shown as
        // "null".
        return Component.text(String.valueOf(value), color).decoration(TextDecoration.ITALIC, false);
    }

    static Component detail(String label, Object value) {
        return text(NamedTextColor.GRAY, label).append(text(NamedTextColor.WHITE, value));
    }

    static Component action(NamedTextColor color, String input, String description) {
        return text(color, input).append(text(NamedTextColor.GRAY, " " + description));
    }

    static Component status(String label, NamedTextColor color, Object value) {
        return text(NamedTextColor.GRAY, label).append(text(color, value));
    }
}
