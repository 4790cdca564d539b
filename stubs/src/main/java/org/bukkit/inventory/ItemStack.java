// Stand-in for Paper 1.21's ItemStack: only the members that the plug-in calls; its ItemMeta keeps
// custom name, lore and glint (see README).
package org.bukkit.inventory;

import java.util.List;

import net.kyori.adventure.text.Component;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack implements Cloneable {
    private Material type;
    private int amount;
    private Meta meta = new Meta();

    public ItemStack(Material type) { this(type, 1); }
    public ItemStack(Material type, int amount) { this.type = type; this.amount = amount; }

    public Material getType() { return type; }
    public int getAmount() { return amount; }
    public void setAmount(int amount) { this.amount = amount; }
    /**
     * Read from the material only; Paper also honours a max stack size set on the item's meta.
     */
    public int getMaxStackSize() { return type.getMaxStackSize(); }
    public ItemMeta getItemMeta() { return type.isAir() ? null : meta.clone(); }
    public boolean setItemMeta(ItemMeta itemMeta) {
        meta = itemMeta == null ? new Meta() : (Meta) itemMeta.clone();
        return true;
    }

    @Override
    public ItemStack clone() {
        try {
            ItemStack copy = (ItemStack) super.clone();
            copy.meta = meta.clone();
            return copy;
        } catch (CloneNotSupportedException exception) {
            throw new AssertionError(exception);
        }
    }

    private static final class Meta implements ItemMeta, Cloneable {
        Component name;
        List<Component> lore;
        Boolean glint;

        @Override public Component customName() { return name; }
        @Override public void customName(Component customName) { name = customName; }
        @Override public List<Component> lore() { return lore; }
        @Override public void lore(List<? extends Component> lines) { lore = lines == null ? null : List.copyOf(lines); }
        /**
         * Unset reads as false here; Bukkit throws unless hasEnchantmentGlintOverride is true.
         */
        @Override public boolean getEnchantmentGlintOverride() { return Boolean.TRUE.equals(glint); }
        @Override public void setEnchantmentGlintOverride(Boolean override) { glint = override; }

        @Override
        public Meta clone() {
            try {
                return (Meta) super.clone();
            } catch (CloneNotSupportedException exception) {
                throw new AssertionError(exception);
            }
        }
    }
}
