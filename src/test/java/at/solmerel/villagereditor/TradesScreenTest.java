/*
 * Drives the trades screen and its profession, level and confirmation screens through console
 * lines. The tests check availability shown on trade icons, restocks, rerolls, paging, profession
 * and level changes that keep the offers, and clicks that must do nothing. Custom trades are
 * written onto the villager first where a reroll must visibly replace them.
 */
package at.solmerel.villagereditor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.Villager;
import org.bukkit.inventory.MerchantRecipe;
import org.junit.jupiter.api.Test;

class TradesScreenTest extends ConsoleTest {
    /** The villager's trades with a custom DIAMOND for BEDROCK trade at index 1. */
    private List<MerchantRecipe> withCustomTrade() {
        // Index 1 is overwritten, not inserted, so there are still four trades.
        List<MerchantRecipe> recipes = new ArrayList<>(recipes());
        recipes.set(1, trade(Material.DIAMOND, Material.BEDROCK));
        server.villager.setRecipes(recipes);
        return recipes;
    }

    @Test
    void tradeIconsRestockRerollAndEdit() {
        int max = recipes().get(0).getMaxUses();
        // Two trades use up two of trade #1's uses; a right-click restocks it to full.
        shows(slot(play("trade 1", "trade 1", "/villagereditor"), 10), "Available: " + (max - 2) + " / " + max);
        shows(slot(play("click 10 right"), 10), "Available: " + max + " / " + max);
        List<MerchantRecipe> before = withCustomTrade();
        shows(play("/villagereditor", "click 11 shift_right"), "\"Reroll This Trade\"");
        shows(play("click 20"), "Trade #2 rerolled.");
        assertNotEquals(Material.BEDROCK, recipes().get(1).getResult().getType());
        // A single reroll changes only its own index.
        for (int i : new int[] {0, 2, 3}) assertEquals(before.get(i), recipes().get(i));
        shows(slot(play("click 12"), 7), "\"Trade #3\"");
    }

    @Test
    void topButtonsOpenProfessionsAndLevelRestockAllAndRerollAll() {
        shows(play("/villagereditor", "click 1"), "[VillagerEditor » Professions]");
        shows(play("click 45", "click 2"), "[VillagerEditor » Level]");
        // Level screen back to trades, then restock all sets every trade's uses to 0.
        play("trade 1", "trade 2", "click 45", "click 6");
        assertEquals(List.of(0, 0), recipes().stream().limit(2).map(MerchantRecipe::getUses).toList());
        withCustomTrade();
        shows(play("click 7"), "\"Reroll All Trades\"");
        shows(play("click 20"), "Vanilla trades rerolled (level 2).");
        assertEquals(4, recipes().size());
        assertFalse(recipes().stream().anyMatch(recipe -> recipe.getResult().getType() == Material.BEDROCK));
    }

    @Test
    void pagesAddTradeAndClose() {
        // With 30 trades, page 2 starts at trade #29. A second next click stays on page 2, and
        // back returns to #1.
        server.villager.setRecipes(Collections.nCopies(30, trade(Material.DIAMOND, Material.BEDROCK)));
        String out = play("/villagereditor", "click 51");
        shows(slot(out, 10), "Trade #29");
        shows(slot(out, 49), "Page 2 / 2");
        shows(slot(play("click 51"), 11), "Trade #30");
        shows(slot(play("click 45"), 10), "Trade #1 ");
        shows(slot(play("click 47"), 7), "\"New Trade\"");
        // Closing the menu prints nothing.
        assertEquals("", play("click 45", "click 53"));
    }

    @Test
    void professionIsChangedWithItsTradesKept() {
        List<MerchantRecipe> before = recipes();
        String out = play("/villagereditor", "click 1");
        // Slot 15 maps to profession index 4 and slot 23 to index 8.
        shows(slot(out, 15), "COMPOSTER * \"Farmer\" | ✓ Current Profession");
        shows(slot(out, 23), "\"Librarian\"");
        shows(slot(play("click 23"), 1), "Profession: Librarian");
        assertEquals(Villager.Profession.LIBRARIAN, server.villager.getProfession());
        assertEquals(before, recipes());
    }

    @Test
    void levelIsChangedWithItsTradesKept() {
        List<MerchantRecipe> before = recipes();
        shows(slot(play("/villagereditor", "click 2", "click 23"), 2), "Level 4");
        assertEquals(4, server.villager.getVillagerLevel());
        assertEquals(before, recipes());
    }

    @Test
    void confirmCancelGoesBackToWhereItWasAsked() {
        List<MerchantRecipe> before = recipes();
        // Cancel goes back to the trades screen when asked there and to the edit screen when asked
        // there; nothing changes.
        shows(play("/villagereditor", "click 7", "click 24"), "[VillagerEditor » Trades]");
        shows(play("click 11", "click 37", "click 24"), "[VillagerEditor » Edit Trade]");
        assertEquals(before, recipes());
    }

    @Test
    void rerollsAreRefusedForNoneAndNitwitAndAGoneTrade() {
        List<MerchantRecipe> custom = List.of(trade(Material.DIAMOND, Material.BEDROCK), trade(Material.STONE, Material.BEDROCK));
        for (Villager.Profession profession : List.of(Villager.Profession.NONE, Villager.Profession.NITWIT)) {
            server.villager.setProfession(profession);
            server.villager.setRecipes(custom);
            // NONE and NITWIT refuse both full and single rerolls and keep the custom trades.
            shows(play("/villagereditor", "click 7", "click 20"), "This profession has no vanilla trades.");
            shows(play("click 11 shift_right", "click 20"), "This profession has no vanilla trades.");
            assertEquals(custom, recipes());
        }
        server.villager.setProfession(Villager.Profession.FARMER);
        server.villager.setRecipes(custom);
        play("/villagereditor", "click 11 shift_right");
        // The list shrinks after the question, so the confirmed index no longer exists.
        server.villager.setRecipes(custom.subList(0, 1));
        shows(play("click 20"), "The selected trade no longer exists.");
    }

    @Test
    void clicksOnAStaleMenuOrBelowItDoNothing() {
        play("/villagereditor");
        var trades = server.steve.getOpenInventory().getTopInventory();
        play("click 1");
        // The old trades inventory is reopened directly, so it is not the session's current menu
        // and slot 53 does not close it.
        server.steve.openInventory(trades);
        shows(play("click 53"), "[VillagerEditor » Trades]");
        // Slot 60 is in the player's inventory. The click is cancelled and moves nothing, so slot
        // 0 of the inventory stays empty.
        shows(play("click 60"), "[VillagerEditor » Trades]");
        assertNull(server.steve.getInventory().getContents()[0]);
    }
}
