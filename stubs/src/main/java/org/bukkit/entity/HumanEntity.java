// Stand-in for Paper 1.21's HumanEntity: only the members that the plug-in calls (see README).
package org.bukkit.entity;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;

public interface HumanEntity extends Entity {
    PlayerInventory getInventory();
    InventoryView openInventory(Inventory inventory);
    InventoryView getOpenInventory();
    void closeInventory();
}
