/*
 * Edits a villager's trade list from an editor session and regenerates vanilla offers. save builds
 * a MerchantRecipe from the session's cost and result items, carries over the replaced trade's
 * experience, price and discount settings, and writes it back as an appended or replaced entry.
 * reroll and rerollOne call generateVanillaOffers, which sets the villager back to level 1 and
 * levels it up again. Before generating, they snapshot level, experience and recipes, and restore
 * them if generation throws or yields nothing. refill clears one trade's use count.
 */
package at.solmerel.villagereditor;

import java.util.ArrayList;
import java.util.List;

import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.entity.Player;
import org.bukkit.entity.Villager;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.MerchantRecipe;

final class VillagerTrades {
    /**
     * Used only to reach the plugin logger when a reroll fails.
     */
    private final VillagerEditorPlugin plugin;

    VillagerTrades(VillagerEditorPlugin plugin) { this.plugin = plugin; }

    /**
     * Returns true only when the recipes were written; each rejection sends a red message and
     * leaves the villager unchanged. A tradeIndex of -1 appends a new trade, and 0 to size-1
     * replaces that slot.
     */
    boolean save(Player player, EditSession session, Villager villager) {
        if (!MenuItems.hasItem(session.first) || !MenuItems.hasItem(session.result)) {
            player.sendMessage(MenuText.text(NamedTextColor.RED, "Set Cost 1 and Result before saving."));
            return false;
        }
        for (ItemStack stack : new ItemStack[] {session.first, session.second, session.result}) {
            if (MenuItems.hasItem(stack) && !ItemAccess.allowed(player, stack.getType())) {
                player.sendMessage(MenuText.text(NamedTextColor.RED, "Missing item permission: " + ItemAccess.materialPermission(stack.getType())));
                return false;
            }
        }

        List<MerchantRecipe> recipes = new ArrayList<>(villager.getRecipes());
        // Catches a list that changed since the session opened; for example, index 5 with only 4
        // recipes is refused.
        if (session.tradeIndex < -1 || session.tradeIndex >= recipes.size()) {
            player.sendMessage(MenuText.text(NamedTextColor.RED, "These trades have changed. Reopen the editor and try again."));
            return false;
        }
        MerchantRecipe original = session.original;
        // Unlimited trades are stored with Integer.MAX_VALUE as their max uses.
        int finiteMax = session.unlimited ? Integer.MAX_VALUE : session.finiteMax;
        // Keeps uses from exceeding max uses; for example, uses 12 with a max of 8 is saved as 8.
        int uses = Math.min(session.uses, finiteMax);
        // A brand-new trade gets an experience reward, 1 villager xp, a 0.05 price multiplier, and
        // zero demand and special price. Items are cloned so later session edits cannot alter the
        // saved recipe.
        MerchantRecipe customized = new MerchantRecipe(session.result.clone(), uses, finiteMax,
                original == null || original.hasExperienceReward(),
                original == null ? 1 : original.getVillagerExperience(),
                original == null ? 0.05F : original.getPriceMultiplier(),
                original == null ? 0 : original.getDemand(),
                original == null ? 0 : original.getSpecialPrice());
        List<ItemStack> ingredients = new ArrayList<>();
        ingredients.add(session.first.clone());
        // The second cost is optional, so without it the trade has a single ingredient.
        if (MenuItems.hasItem(session.second)) ingredients.add(session.second.clone());
        customized.setIngredients(ingredients);
        if (original != null) customized.setIgnoreDiscounts(original.shouldIgnoreDiscounts());
        if (session.tradeIndex < 0) {
            recipes.add(customized);
            // Jump to the page holding the new trade (28 trades per page)
            session.page = Math.max(0, (recipes.size() - 1) / EditorMenu.PAGE_SIZE);
        } else {
            recipes.set(session.tradeIndex, customized);
        }
        villager.setRecipes(recipes);
        player.sendMessage(MenuText.text(NamedTextColor.GREEN, "Trade saved."));
        return true;
    }

    void reroll(Player player, Villager villager) {
        if (villager.getProfession() == Villager.Profession.NONE ||
                villager.getProfession() == Villager.Profession.NITWIT) {
            player.sendMessage(MenuText.text(NamedTextColor.RED, "This profession has no vanilla trades."));
            return;
        }
        List<MerchantRecipe> oldRecipes = new ArrayList<>(villager.getRecipes());
        int level = villager.getVillagerLevel();
        int xp = villager.getVillagerExperience();
        try {
            // Generation replaces the whole recipe list and climbs levels again; experience is
            // restored afterwards so the villager's progress stays the same.
            generateVanillaOffers(villager, level);
            villager.setVillagerExperience(xp);
            if (villager.getRecipes().isEmpty()) throw new IllegalStateException("No vanilla trades were generated");
            player.sendMessage(MenuText.text(NamedTextColor.GREEN, "Vanilla trades rerolled (level " + level + ")."));
        } catch (RuntimeException exception) {
            villager.setVillagerLevel(level);
            villager.setVillagerExperience(xp);
            villager.setRecipes(oldRecipes);
            plugin.getLogger().warning("Reroll failed: " + exception.getMessage());
            player.sendMessage(MenuText.text(NamedTextColor.RED, "Reroll failed; previous trades restored."));
        }
    }

    void rerollOne(Player player, Villager villager, int index) {
        if (villager.getProfession() == Villager.Profession.NONE || villager.getProfession() == Villager.Profession.NITWIT) {
            player.sendMessage(MenuText.text(NamedTextColor.RED, "This profession has no vanilla trades."));
            return;
        }
        List<MerchantRecipe> original = new ArrayList<>(villager.getRecipes());
        if (index < 0 || index >= original.size()) {
            player.sendMessage(MenuText.text(NamedTextColor.RED, "The selected trade no longer exists."));
            return;
        }
        int level = villager.getVillagerLevel();
        int xp = villager.getVillagerExperience();
        try {
            generateVanillaOffers(villager, level);
            List<MerchantRecipe> generated = villager.getRecipes();
            if (generated.isEmpty()) throw new IllegalStateException("No vanilla trades were generated");
            // Takes the generated trade at the same position, or the last one if fewer were
            // produced; for example, index 7 with 5 generated trades takes index 4.
            MerchantRecipe replacement = new MerchantRecipe(generated.get(Math.min(index, generated.size() - 1)));
            original.set(index, replacement);
            // Only the chosen slot changes; the other trades come from the snapshot, so the
            // freshly generated list is discarded.
            villager.setVillagerLevel(level);
            villager.setVillagerExperience(xp);
            villager.setRecipes(original);
            player.sendMessage(MenuText.text(NamedTextColor.GREEN, "Trade #" + (index + 1) + " rerolled."));
        } catch (RuntimeException exception) {
            villager.setVillagerLevel(level);
            villager.setVillagerExperience(xp);
            villager.setRecipes(original);
            plugin.getLogger().warning("Single-trade reroll failed: " + exception.getMessage());
            player.sendMessage(MenuText.text(NamedTextColor.RED, "Reroll failed; previous trades restored."));
        }
    }

    void generateVanillaOffers(Villager villager, int level) {
        // Start over at level 1 and level up again so every level's offers are generated
        villager.setVillagerLevel(1);
        villager.resetOffers();
        // Each step adds the next level's offers; level 3 makes two calls (1→2→3), and level 1
        // makes none.
        for (int next = 2; next <= level; next++) villager.increaseLevel(1);
    }

    void refill(Villager villager, int index) {
        List<MerchantRecipe> recipes = new ArrayList<>(villager.getRecipes());
        // The caller must pass an index inside the current list. Only the use count is cleared, so
        // the trade becomes available again with its max uses unchanged.
        recipes.get(index).setUses(0);
        villager.setRecipes(recipes);
    }
}
