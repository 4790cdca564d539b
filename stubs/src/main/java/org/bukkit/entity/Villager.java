// Stand-in for Paper 1.21's Villager: only the members that the plug-in calls (see README).
package org.bukkit.entity;

import java.util.List;

import org.bukkit.Keyed;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.MerchantRecipe;

public interface Villager extends Entity {
    List<MerchantRecipe> getRecipes();
    void setRecipes(List<MerchantRecipe> recipes);
    Profession getProfession();
    void setProfession(Profession profession);
    int getVillagerLevel();
    void setVillagerLevel(int level);
    int getVillagerExperience();
    void setVillagerExperience(int experience);
    void resetOffers();
    boolean increaseLevel(int amount);

    interface Profession extends Keyed {
        /**
         * Each getKey call makes a new key, and this NamespacedKey has no equals, so keys from
         * separate calls never compare equal, unlike Bukkit's.
         */
        Profession NONE = () -> NamespacedKey.minecraft("none");
        Profession ARMORER = () -> NamespacedKey.minecraft("armorer");
        Profession BUTCHER = () -> NamespacedKey.minecraft("butcher");
        Profession CARTOGRAPHER = () -> NamespacedKey.minecraft("cartographer");
        Profession CLERIC = () -> NamespacedKey.minecraft("cleric");
        Profession FARMER = () -> NamespacedKey.minecraft("farmer");
        Profession FISHERMAN = () -> NamespacedKey.minecraft("fisherman");
        Profession FLETCHER = () -> NamespacedKey.minecraft("fletcher");
        Profession LEATHERWORKER = () -> NamespacedKey.minecraft("leatherworker");
        Profession LIBRARIAN = () -> NamespacedKey.minecraft("librarian");
        Profession MASON = () -> NamespacedKey.minecraft("mason");
        Profession NITWIT = () -> NamespacedKey.minecraft("nitwit");
        Profession SHEPHERD = () -> NamespacedKey.minecraft("shepherd");
        Profession TOOLSMITH = () -> NamespacedKey.minecraft("toolsmith");
        Profession WEAPONSMITH = () -> NamespacedKey.minecraft("weaponsmith");
    }
}
