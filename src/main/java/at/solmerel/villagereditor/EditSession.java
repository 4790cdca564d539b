/*
 * Holds one player's in-progress edit of a villager's trades: the selected trade index, private
 * copies of its two cost items and its result, its use limits, and the state of the item picker
 * and any pending confirmation. edit() loads a trade from the recipe list, or blanks the fields
 * for a new trade, and setItem/getItem reach the three item slots through the ItemField enum.
 */
package at.solmerel.villagereditor;

import java.util.List;
import java.util.UUID;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.MerchantRecipe;

final class EditSession {
    static final int MAX_FINITE_USES = 9999;
    final UUID villagerId;
    int page;

    enum ItemField { FIRST("Cost 1"), SECOND("Cost 2"), RESULT("Result"); final String label; ItemField(String l) { label = l; } }
    enum ItemSource { CATALOG, INVENTORY }

    int tradeIndex = -1;
    ItemStack first, second, result;
    MerchantRecipe original;
    int finiteMax = 16, uses;
    boolean unlimited;
    EditorMenu menu;
    ItemField catalogTarget = ItemField.FIRST;
    ItemSource itemSource = ItemSource.CATALOG;
    ItemCatalog.Category catalogCategory = ItemCatalog.Category.ALL;
    int catalogPage;
    int catalogSearchSequence;
    boolean includeRestrictedItems;
    String catalogQuery = "";
    EditorMenu.Confirmation confirmation;
    boolean confirmationFromEdit;

    EditSession(UUID villagerId) {
        this.villagerId = villagerId;
    }

    void setItem(ItemField field, ItemStack item) {
        // Stores a clone so later changes to the caller's stack don't alter the session copy;
        // passing null clears the slot.
        ItemStack clone = item == null ? null : item.clone();
        switch (field) {
            case FIRST -> first = clone;
            case SECOND -> second = clone;
            case RESULT -> result = clone;
        }
    }

    ItemStack getItem(ItemField field) {
        return switch (field) {
            case FIRST -> first;
            case SECOND -> second;
            case RESULT -> result;
        };
    }

    /**
     * A negative index starts a new, empty trade; otherwise the recipe at index becomes original.
     * Every field is reset first so nothing from a previous trade remains.
     */
    void edit(int index, List<MerchantRecipe> recipes) {
        tradeIndex = index;
        original = index >= 0 ? recipes.get(index) : null;
        first = null;
        second = null;
        result = null;
        finiteMax = 16;
        uses = 0;
        unlimited = false;
        if (original == null) return;
        List<ItemStack> ingredients = original.getIngredients();
        if (!ingredients.isEmpty()) first = ingredients.get(0).clone();
        if (ingredients.size() > 1) second = ingredients.get(1).clone();
        result = original.getResult().clone();
        // A max-uses value of Integer.MAX_VALUE marks an unlimited trade, which keeps the default
        // of 16 as finiteMax. Otherwise the value is clamped to 1..9999, so 20000 becomes 9999 and
        // 0 becomes 1.
        unlimited = original.getMaxUses() == Integer.MAX_VALUE;
        finiteMax = unlimited
                ? 16
                : Math.max(1, Math.min(original.getMaxUses(), MAX_FINITE_USES));
        uses = original.getUses();
    }
}
