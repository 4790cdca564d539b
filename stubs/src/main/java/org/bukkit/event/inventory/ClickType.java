// Stand-in for Paper 1.21's ClickType: the four clicks of the editor's menus (see README).
package org.bukkit.event.inventory;

public enum ClickType {
    LEFT, SHIFT_LEFT, RIGHT, SHIFT_RIGHT
}
