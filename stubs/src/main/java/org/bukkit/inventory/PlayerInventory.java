// Stand-in for Paper 1.21's PlayerInventory (see README).
package org.bukkit.inventory;

public interface PlayerInventory extends Inventory {
}
