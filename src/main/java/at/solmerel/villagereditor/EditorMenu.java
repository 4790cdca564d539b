/*
 * Inventory holder behind each 54-slot editor screen, remembering the player, the villager and the
 * screen it shows. Its title reads "VillagerEditor » " followed by the screen's name, for example
 * "Edit Trade".
 */
package at.solmerel.villagereditor;

import java.util.UUID;

import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Bukkit;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

final class EditorMenu implements InventoryHolder {
    static final int PAGE_SIZE = 28;

    enum Screen { TRADES, EDIT, PROFESSION, LEVEL, CONFIRM, CATALOG }
    enum Confirmation { DELETE, REROLL, REROLL_ONE }

    final UUID playerId;
    final UUID villagerId;
    final Screen screen;
    final Inventory inventory;

    EditorMenu(UUID playerId, UUID villagerId, Screen screen) {
        this.playerId = playerId; this.villagerId = villagerId; this.screen = screen;
        String title = switch (screen) {
            case TRADES -> "Trades"; case EDIT -> "Edit Trade"; case PROFESSION -> "Professions";
            case LEVEL -> "Level"; case CONFIRM -> "Confirm"; case CATALOG -> "Select an Item";
        };
        // Passing this as holder ties the inventory to this object, so getInventory and the
        // inventory's holder refer to each other; 54 slots make six rows.
        inventory = Bukkit.createInventory(this, 54, MenuText.text(NamedTextColor.DARK_AQUA, "VillagerEditor ")
                .append(MenuText.text(NamedTextColor.DARK_GRAY, "» "))
                .append(MenuText.text(NamedTextColor.WHITE, title)));
    }

    @Override
    public Inventory getInventory() { return inventory; }
}
