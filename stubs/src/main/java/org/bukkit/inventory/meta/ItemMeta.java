// Stand-in for Paper 1.21's ItemMeta: only the members that the plug-in and the stand-in server
// call (see README).
package org.bukkit.inventory.meta;

import java.util.List;

import net.kyori.adventure.text.Component;

public interface ItemMeta extends Cloneable {
    Component customName();
    void customName(Component customName);
    List<Component> lore();
    void lore(List<? extends Component> lore);
    boolean getEnchantmentGlintOverride();
    void setEnchantmentGlintOverride(Boolean override);
    ItemMeta clone();
}
