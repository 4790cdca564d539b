// Stand-in for Paper 1.21's Inventory: only the members that the plug-in calls (see README).
package org.bukkit.inventory;

public interface Inventory {
    int getSize();
    void setItem(int index, ItemStack item);
    ItemStack[] getContents();
    InventoryHolder getHolder();
}
