// Stand-in for Paper 1.21's InventoryView: only the members that the plug-in calls (see README).
package org.bukkit.inventory;

public interface InventoryView {
    Inventory getTopInventory();
}
