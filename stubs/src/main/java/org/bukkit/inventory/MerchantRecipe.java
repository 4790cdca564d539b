// Stand-in for Paper 1.21's MerchantRecipe: only the members that the plug-in and the stand-in
// server call (see README).
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;

public class MerchantRecipe {
    private final ItemStack result;
    private List<ItemStack> ingredients = new ArrayList<>();
    private int uses, maxUses, villagerExperience, demand, specialPrice;
    private final boolean experienceReward;
    private final float priceMultiplier;
    private boolean ignoreDiscounts;

    public MerchantRecipe(ItemStack result, int uses, int maxUses, boolean experienceReward, int villagerExperience,
            float priceMultiplier, int demand, int specialPrice) {
        this.result = result; this.uses = uses; this.maxUses = maxUses; this.experienceReward = experienceReward;
        this.villagerExperience = villagerExperience; this.priceMultiplier = priceMultiplier;
        this.demand = demand; this.specialPrice = specialPrice;
    }

    public MerchantRecipe(MerchantRecipe recipe) {
        this(recipe.result.clone(), recipe.uses, recipe.maxUses, recipe.experienceReward, recipe.villagerExperience,
                recipe.priceMultiplier, recipe.demand, recipe.specialPrice);
        setIngredients(recipe.ingredients);
        ignoreDiscounts = recipe.ignoreDiscounts;
    }

    public ItemStack getResult() { return result; }
    /**
     * Returns an unmodifiable list of copies; Bukkit returns a new ArrayList of copies that
     * callers may change.
     */
    public List<ItemStack> getIngredients() { return ingredients.stream().map(ItemStack::clone).toList(); }
    public void setIngredients(List<ItemStack> ingredients) {
        this.ingredients = new ArrayList<>(ingredients.stream().map(ItemStack::clone).toList());
    }
    public int getUses() { return uses; }
    public void setUses(int uses) { this.uses = uses; }
    public int getMaxUses() { return maxUses; }
    public boolean hasExperienceReward() { return experienceReward; }
    public int getVillagerExperience() { return villagerExperience; }
    public float getPriceMultiplier() { return priceMultiplier; }
    public int getDemand() { return demand; }
    public int getSpecialPrice() { return specialPrice; }
    public boolean shouldIgnoreDiscounts() { return ignoreDiscounts; }
    public void setIgnoreDiscounts(boolean ignoreDiscounts) { this.ignoreDiscounts = ignoreDiscounts; }
}
