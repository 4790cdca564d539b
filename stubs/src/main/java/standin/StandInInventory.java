// Stand-in for the server's inventories: a titled row of slots that holds copies of what is set in it
// (see README).
package standin;

import java.util.Arrays;

import net.kyori.adventure.text.Component;

import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

final class StandInInventory implements PlayerInventory {
    private final InventoryHolder holder;
    private final ItemStack[] items;
    final Component title;

    StandInInventory(InventoryHolder holder, int size, Component title) {
        this.holder = holder; this.items = new ItemStack[size]; this.title = title;
    }

    @Override public int getSize() { return items.length; }
    @Override public void setItem(int index, ItemStack item) { items[index] = item == null ? null : item.clone(); }
    @Override public ItemStack[] getContents() { return Arrays.stream(items).map(item -> item == null ? null : item.clone()).toArray(ItemStack[]::new); }
    @Override public InventoryHolder getHolder() { return holder; }

    /** Puts the stack in the first empty slot; a full inventory drops it. */
    void add(ItemStack item) {
        for (int slot = 0; slot < items.length; slot++) {
            if (items[slot] == null) {
                setItem(slot, item);
                return;
            }
        }
    }
}
