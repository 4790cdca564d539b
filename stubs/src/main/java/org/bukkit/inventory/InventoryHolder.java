// Stand-in for Paper 1.21's InventoryHolder (see README).
package org.bukkit.inventory;

public interface InventoryHolder {
    Inventory getInventory();
}
