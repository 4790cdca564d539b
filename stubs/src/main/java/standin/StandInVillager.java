// Stand-in for the server's villager: it keeps its recipes, profession, level and experience, and makes
// its own offers as the game does, a couple a level from its profession's goods at random prices (see
// README).
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import org.bukkit.Material;
import org.bukkit.entity.Villager;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.MerchantRecipe;

/**
 * Keeps a villager's trades in its own list. Construction fills the level-one offers, and each
 * level then gained through increaseLevel appends two more, so a villager built at level 3 starts
 * with six recipes. Offers are drawn at random amounts from a short goods list per profession, not
 * from the game's trade tables, and a profession missing from that list gets no offers.
 */
public final class StandInVillager implements Villager {
    private final UUID id = UUID.randomUUID();
    private final Random random = new Random();
    private List<MerchantRecipe> recipes = new ArrayList<>();
    private Profession profession;
    private int level = 1, experience;

    StandInVillager(Profession profession, int level) {
        this.profession = profession;
        resetOffers();
        increaseLevel(level - 1);
    }

    @Override public UUID getUniqueId() { return id; }
    /** The villager's own recipes, in a list that cannot be changed. */
    @Override public List<MerchantRecipe> getRecipes() { return List.copyOf(recipes); }
    @Override public void setRecipes(List<MerchantRecipe> recipes) { this.recipes = new ArrayList<>(recipes); }
    @Override public Profession getProfession() { return profession; }
    @Override public int getVillagerLevel() { return level; }
    @Override public void setVillagerLevel(int level) { this.level = level; }
    @Override public int getVillagerExperience() { return experience; }
    @Override public void setVillagerExperience(int experience) { this.experience = experience; }

    /** As in the game, a new profession drops the villager's offers. */
    @Override
    public void setProfession(Profession profession) {
        this.profession = profession;
        recipes.clear();
    }

    @Override
    public void resetOffers() {
        recipes.clear();
        addOffers();
    }

    @Override
    public boolean increaseLevel(int amount) {
        if (amount < 1 || level + amount > 5) return false;
        for (int i = 0; i < amount; i++) {
            level++;
            addOffers();
        }
        return true;
    }

    /** Two offers for the current level: the villager buys some of its goods, then sells one. */
    private void addOffers() {
        String goods = switch (profession.getKey().getKey()) {
            case "armorer" -> "COAL IRON_INGOT IRON_HELMET IRON_CHESTPLATE";
            case "butcher" -> "CHICKEN PORKCHOP BEEF COOKED_BEEF";
            case "cartographer" -> "PAPER GLASS_PANE MAP ITEM_FRAME";
            case "cleric" -> "ROTTEN_FLESH GOLD_INGOT REDSTONE LAPIS_LAZULI";
            case "farmer" -> "WHEAT POTATO CARROT BREAD PUMPKIN_PIE APPLE";
            case "fisherman" -> "STRING COAL COD COOKED_COD FISHING_ROD";
            case "fletcher" -> "STICK FLINT ARROW BOW";
            case "leatherworker" -> "LEATHER FLINT LEATHER_CHESTPLATE SADDLE";
            case "librarian" -> "PAPER BOOK BOOKSHELF COMPASS";
            case "mason" -> "CLAY_BALL STONE BRICKS QUARTZ";
            case "shepherd" -> "WHITE_WOOL WHITE_DYE BLUE_DYE SHEARS";
            case "toolsmith" -> "COAL IRON_INGOT STONE_AXE IRON_PICKAXE";
            case "weaponsmith" -> "COAL IRON_INGOT IRON_SWORD DIAMOND_SWORD";
            default -> "";
        };
        if (goods.isEmpty()) return;
        String[] names = goods.split(" ");
        Material bought = Material.valueOf(names[random.nextInt(names.length)]);
        Material sold = Material.valueOf(names[random.nextInt(names.length)]);
        offer(new ItemStack(bought, Math.min(bought.getMaxStackSize(), 6 + random.nextInt(20))), new ItemStack(Material.EMERALD), 16);
        offer(new ItemStack(Material.EMERALD, 1 + random.nextInt(12)),
                new ItemStack(sold, 1 + random.nextInt(Math.min(sold.getMaxStackSize(), 4))), 12);
    }

    private void offer(ItemStack cost, ItemStack result, int maxUses) {
        MerchantRecipe recipe = new MerchantRecipe(result, 0, maxUses, true, level * 2, 0.05F, 0, 0);
        recipe.setIngredients(List.of(cost));
        recipes.add(recipe);
    }
}
