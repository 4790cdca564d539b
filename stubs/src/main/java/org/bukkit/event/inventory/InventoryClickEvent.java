// Stand-in for Paper 1.21's InventoryClickEvent: only the members that the plug-in and the
// stand-in server call (see README).
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;

public class InventoryClickEvent extends Event implements Cancellable {
    private final HumanEntity whoClicked;
    private final Inventory inventory;
    private final int rawSlot;
    private final ClickType click;
    private boolean cancelled;

    public InventoryClickEvent(HumanEntity whoClicked, int rawSlot, ClickType click) {
        // Takes the top inventory from the clicker's open view at creation; Bukkit's constructor
        // receives the view itself.
        this.whoClicked = whoClicked; this.inventory = whoClicked.getOpenInventory().getTopInventory();
        this.rawSlot = rawSlot; this.click = click;
    }

    public HumanEntity getWhoClicked() { return whoClicked; }
    public Inventory getInventory() { return inventory; }
    public int getRawSlot() { return rawSlot; }
    public ClickType getClick() { return click; }
    @Override public boolean isCancelled() { return cancelled; }
    @Override public void setCancelled(boolean cancel) { cancelled = cancel; }
}
