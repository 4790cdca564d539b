package at.solmerel.villagereditor;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.MerchantRecipe;
import org.junit.jupiter.api.BeforeEach;

import standin.StandInServer;

/** Plays the plug-in as the stand-in server loads it, one console line at a time. */
abstract class ConsoleTest {
    StandInServer server;

    @BeforeEach
    void start() throws Exception {
        server = new StandInServer();
    }

    /** Runs the lines and returns what the last one printed. */
    String play(String... lines) {
        String out = "";
        for (String line : lines) out = server.run(line);
        return out;
    }

    List<MerchantRecipe> recipes() { return server.villager.getRecipes(); }

    /** The printed line of one menu slot, or "" when the slot shows nothing. */
    static String slot(String out, int slot) {
        return out.lines().filter(line -> line.startsWith(String.format("%2d ", slot))).findFirst().orElse("");
    }

    static void shows(String out, String text) { assertTrue(out.contains(text), out); }

    static MerchantRecipe trade(Material cost, Material result) {
        MerchantRecipe recipe = new MerchantRecipe(new ItemStack(result), 0, 5, true, 1, 0.05F, 0, 0);
        recipe.setIngredients(List.of(new ItemStack(cost)));
        return recipe;
    }
}
