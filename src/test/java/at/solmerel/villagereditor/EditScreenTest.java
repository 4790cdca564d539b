/*
 * Drives the edit and picker screens with console lines (commands, clicks by slot and button,
 * chat, gives and permission switches). Each test checks printed slot lines, messages and the
 * villager's saved recipes.
 */
package at.solmerel.villagereditor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.inventory.MerchantRecipe;
import org.junit.jupiter.api.Test;

class EditScreenTest extends ConsoleTest {
    /**
     * New trade: cost from the first ALL item raised to 3, result from FOOD slot 11, saved after
     * the four existing trades.
     */
    @Test
    void newTradeIsBuiltFromCatalogPicksAndSaved() {
        play("/villagereditor", "click 47", "click 38", "click 9", "click 20 right", "click 20 right", "click 42", "click 3", "click 11");
        shows(play("click 53"), "Trade saved.");
        MerchantRecipe added = recipes().get(4);
        assertEquals("3 APPLE", added.getIngredients().get(0).getAmount() + " " + added.getIngredients().get(0).getType());
        assertEquals(Material.BREAD, added.getResult().getType());
        assertEquals(16, added.getMaxUses());
    }

    /**
     * A bow's stack size is 1, so right-click stays at 1. Shift-right stops at 1, and shift-left
     * empties the field.
     */
    @Test
    void amountStaysWithinOneAndTheStackSizeAndShiftLeftClears() {
        String out = play("give bow", "/villagereditor", "click 47", "click 13", "click 8", "click 9", "click 22 right");
        shows(slot(out, 22), "1 BOW | ");
        shows(slot(play("click 20", "click 8", "click 9", "click 20 shift_right"), 20), "1 BOW | ");
        shows(slot(play("click 20 shift_left"), 20), "Cost 1 — Set Item");
    }

    /**
     * Slot 28 from the start clamps to 1, and so does 29. Then +16, +1 and a restock give 18 with
     * 0 used, and unlimited is saved as Integer.MAX_VALUE.
     */
    @Test
    void useLimitUnlimitedAndRestockAreSaved() {
        play("trade 1", "/villagereditor", "click 10");
        shows(slot(play("click 28"), 30), "Use Limit: 1");
        shows(slot(play("click 29"), 30), "Use Limit: 1");
        shows(slot(play("click 32", "click 31", "click 34"), 7), "Max Uses: 18 | Used: 0");
        shows(slot(play("click 33"), 30), "Use Limit: ∞");
        play("click 53");
        assertEquals(Integer.MAX_VALUE, recipes().get(0).getMaxUses());
        assertEquals(0, recipes().get(0).getUses());
    }

    /**
     * On a new trade, 37 and 43 leave the screen as it was. Trade #2 is then rerolled and deleted,
     * leaving the others in order.
     */
    @Test
    void rerollAndDeleteAskFirstForASavedTradeOnly() {
        List<MerchantRecipe> before = recipes();
        shows(play("/villagereditor", "click 47", "click 37", "click 43"), "\"New Trade\"");
        shows(play("click 45", "click 11", "click 37", "click 20"), "Trade #2 rerolled.");
        shows(play("click 11", "click 43"), "\"Delete This Trade\"");
        shows(play("click 20"), "Trade deleted.");
        assertEquals(List.of(before.get(0), before.get(2), before.get(3)), recipes());
    }

    /**
     * After going back nothing is saved. Save is refused while cost or result is missing, and
     * again for a restricted item once the player is not an operator.
     */
    @Test
    void backDropsChangesAndARefusedSaveStays() {
        List<MerchantRecipe> before = recipes();
        play("/villagereditor", "click 10", "click 32");
        shows(play("click 45"), "[VillagerEditor » Trades]");
        assertEquals(before, recipes());
        String out = play("click 47", "click 53");
        shows(out, "Set Cost 1 and Result before saving.");
        shows(out, "[VillagerEditor » Edit Trade]");
        shows(play("click 42", "click 9", "click 53"), "Set Cost 1 and Result before saving.");
        play("click 38", "click 47", "chat bedrock", "click 48", "click 9", "click 42", "click 9", "op off", "perm villagereditor.use on");
        shows(play("click 53"), "Missing item permission: villagereditor.items.material.bedrock");
        assertEquals(before, recipes());
    }

    /**
     * Trade #4 is picked, then the list shrinks to one, so its index is out of range.
     */
    @Test
    void deleteIsRefusedWhenTheTradesChanged() {
        play("/villagereditor", "click 13", "click 43");
        server.villager.setRecipes(recipes().subList(0, 1));
        shows(play("click 20"), "These trades have changed. Reopen the editor and try again.");
        assertEquals(1, recipes().size());
    }

    /**
     * Slot 6 stays a barrier until 48 shows restricted items; inventory source with an empty
     * inventory has no matches.
     */
    @Test
    void categoriesAndTheHiddenSpawnEggs() {
        String out = play("/villagereditor", "click 47", "click 38", "click 3");
        shows(slot(out, 3), "\"Food\" | ✓ Selected");
        shows(slot(out, 49), "Source: Food | Matches: 12");
        shows(slot(play("click 6"), 6), "BARRIER \"Spawn Eggs (Hidden)\"");
        shows(slot(play("click 48", "click 6"), 49), "Source: Spawn Eggs | Matches: 3");
        shows(slot(play("click 8"), 49), "Source: Your Inventory | Matches: 0");
    }

    /**
     * An inventory pick keeps the stack's amount, while a catalog pick gives one.
     */
    @Test
    void picksSetTheTargetField() {
        play("give diamond 5", "/villagereditor", "click 10", "click 38", "click 8");
        shows(slot(play("click 9"), 20), "5 DIAMOND | ");
        shows(slot(play("click 15", "click 1", "click 9"), 24), "1 APPLE | ");
    }

    @Test
    void pickerPagesBackAndClearSearch() {
        play("/villagereditor", "click 10", "click 38");
        shows(slot(play("click 53"), 49), "Page: 2 / 3");
        shows(slot(play("click 45"), 49), "Page: 1 / 3");
        shows(play("click 47", "chat zzz"), "No Matching Items");
        shows(slot(play("click 51"), 47), "Current: All");
        shows(play("click 0"), "[VillagerEditor » Edit Trade]");
    }

    /**
     * Without a restricted-item permission the toggle stays hidden and no bedrock or barrier line
     * prints; granting one lets it show.
     */
    @Test
    void adminItemsNeedARestrictedItemPermission() {
        String out = play("op off", "perm villagereditor.use on", "/villagereditor", "click 47", "click 38", "click 48");
        shows(slot(out, 48), "\"Admin Items: Hidden\" | Shows only items you have permission to use. | No admin-item permissions granted.");
        assertEquals(List.of(), out.lines().filter(line -> line.contains("BEDROCK") || line.contains("BARRIER |")).toList());
        out = play("perm villagereditor.items.bedrock on", "click 48");
        shows(slot(out, 48), "\"Admin Items: Shown\"");
        shows(slot(out, 12), "BEDROCK");
    }

    /**
     * The prompt prints alone because the menu closes. The answer is not broadcast, but the next
     * chat line is.
     */
    @Test
    void chatSearchFiltersThePickerWithoutBroadcasting() {
        play("/villagereditor", "click 47", "click 38");
        assertEquals("Type a material name in chat, e.g. diamond sword.\n", play("click 47"));
        String out = play("chat diamond");
        shows(slot(out, 49), "Matches: 4");
        assertEquals(List.of(), out.lines().filter(line -> line.startsWith("<Steve>") || line.matches(" ?\\d+ 1 (?!DIAMOND).*minecraft:.*")).toList());
        shows(play("chat hello"), "<Steve> hello");
    }
}
