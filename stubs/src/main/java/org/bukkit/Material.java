// Stand-in for Paper 1.21's Material: the constants that the plug-in names, the restricted items
// that it lists, and a few dozen ordinary items; kind letters: b block, e edible, 1 or 6 stack size
// 1 or 16, n no item form (see README).
package org.bukkit;

public enum Material {
    AIR("n"), APPLE("e"), ARROW, BARREL("b"), BARRIER("b"), BEDROCK("b"), BEEF("e"), BELL("b"),
    BLACK_STAINED_GLASS_PANE("b"), BLAST_FURNACE("b"), BLUE_DYE, BOOK, BOOKSHELF("b"), BOW("1"), BREAD("e"),
    BREWING_STAND("b"), BRICKS("b"), BUDDING_AMETHYST("b"), CARROT("e"), CARTOGRAPHY_TABLE("b"), CAULDRON("b"),
    CHAIN_COMMAND_BLOCK("b"), CHEST("b"), CHICKEN("e"), CLAY_BALL, CLOCK, COAL, COBBLESTONE("b"), COD("e"),
    COMMAND_BLOCK("b"), COMMAND_BLOCK_MINECART("1"), COMPASS, COMPOSTER("b"), COOKED_BEEF("e"), COOKED_COD("e"),
    CREEPER_SPAWN_EGG, DEBUG_STICK("1"), DIAMOND, DIAMOND_BLOCK("b"), DIAMOND_PICKAXE("1"), DIAMOND_SWORD("1"),
    EMERALD, EMERALD_BLOCK("b"), END_PORTAL_FRAME("b"), ENDER_PEARL("6"), EXPERIENCE_BOTTLE, FISHING_ROD("1"),
    FLETCHING_TABLE("b"), FLINT, FROGSPAWN("bn"), GLASS_PANE("b"), GLOWSTONE_DUST, GOLD_INGOT, GOLD_NUGGET,
    GRAY_CONCRETE("b"), GRAY_DYE, GRAY_STAINED_GLASS_PANE("b"), GREEN_DYE, GRINDSTONE("b"),
    INFESTED_CHISELED_STONE_BRICKS("b"), INFESTED_COBBLESTONE("b"), INFESTED_CRACKED_STONE_BRICKS("b"),
    INFESTED_DEEPSLATE("b"), INFESTED_MOSSY_STONE_BRICKS("b"), INFESTED_STONE("b"), INFESTED_STONE_BRICKS("b"),
    IRON_AXE("1"), IRON_BARS("b"), IRON_CHESTPLATE("1"), IRON_HELMET("1"), IRON_INGOT, IRON_PICKAXE("1"),
    IRON_SHOVEL("1"), IRON_SWORD("1"), ITEM_FRAME, JIGSAW("b"), KNOWLEDGE_BOOK("1"), LAPIS_LAZULI, LEATHER,
    LEATHER_CHESTPLATE("1"), LECTERN("b"), LIGHT("b"), LIME_CONCRETE("b"), LIME_DYE, LIME_STAINED_GLASS_PANE("b"),
    LOOM("b"), MAP, MILK_BUCKET("1"), NAME_TAG, OAK_LOG("b"), OAK_PLANKS("b"), PAPER, PETRIFIED_OAK_SLAB("b"),
    PLAYER_HEAD("b"), PORKCHOP("e"), POTATO("e"), PUMPKIN("b"), PUMPKIN_PIE("e"), QUARTZ, RED_CONCRETE("b"),
    RED_DYE, RED_STAINED_GLASS_PANE("b"), REDSTONE, REINFORCED_DEEPSLATE("b"), REPEATING_COMMAND_BLOCK("b"),
    ROTTEN_FLESH("e"), SADDLE("1"), SHEARS("1"), SMITHING_TABLE("b"), SMOKER("b"), SPAWNER("b"), STICK, STONE("b"),
    STONE_AXE("1"), STONECUTTER("b"), STRING, STRUCTURE_BLOCK("b"), STRUCTURE_VOID("b"), SUSPICIOUS_GRAVEL("b"),
    SUSPICIOUS_SAND("b"), TNT("b"), TRIAL_SPAWNER("b"), VAULT("b"), VILLAGER_SPAWN_EGG, WHEAT, WHITE_DYE,
    WHITE_WOOL("b"), WRITABLE_BOOK("1"), YELLOW_DYE, YELLOW_STAINED_GLASS_PANE("b"), ZOMBIE_SPAWN_EGG;

    private final String kind;

    Material() { this(""); }
    Material(String kind) { this.kind = kind; }

    public boolean isItem() { return !kind.contains("n"); }
    /**
     * Only AIR counts; Bukkit's isAir is also true for CAVE_AIR and VOID_AIR, absent here.
     */
    public boolean isAir() { return this == AIR; }
    public boolean isBlock() { return kind.contains("b"); }
    public boolean isEdible() { return kind.contains("e"); }
    public int getMaxStackSize() { return kind.contains("1") ? 1 : kind.contains("6") ? 16 : 64; }
}
