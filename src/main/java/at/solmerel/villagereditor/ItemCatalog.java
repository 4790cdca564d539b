package at.solmerel.villagereditor;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

import org.bukkit.Material;
import org.bukkit.entity.Player;

final class ItemCatalog {
    private ItemCatalog() {}

    /**
     * The picker's categories, in slot order. Each picks materials by a plain rule on the material.
     */
    enum Category {
        ALL("All Items", Material.COMPASS, material -> true),
        BLOCKS("Blocks", Material.BRICKS, Material::isBlock),
        FOOD("Food", Material.BREAD, Material::isEdible),
        TOOLS("Tools & Weapons", Material.IRON_PICKAXE, material -> material.name().matches(".*_(SWORD|AXE|PICKAXE|SHOVEL|HOE)")),
        DYES("Dyes", Material.RED_DYE, material -> material.name().endsWith("_DYE")),
        SPAWN_EGGS("Spawn Eggs", Material.VILLAGER_SPAWN_EGG, material -> material.name().endsWith("_SPAWN_EGG"));

        final String label;
        final Material icon;
        private final Predicate<Material> rule;

        Category(String label, Material icon, Predicate<Material> rule) {
            this.label = label; this.icon = icon; this.rule = rule;
        }
    }

    /**
     * The query is matched as pickerItems matches inventory stacks: lower case, underscores as
     * spaces. Restricted items come only when asked for and the player may use them.
     */
    static List<Material> filter(Player player, Category category, String query, boolean includeRestricted) {
        String needle = query.toLowerCase(Locale.ROOT).replace('_', ' ').trim();
        return Arrays.stream(Material.values())
                .filter(material -> material.isItem() && !material.isAir() && category.rule.test(material))
                .filter(material -> !ItemAccess.restricted(material) || includeRestricted && ItemAccess.allowed(player, material))
                .filter(material -> material.name().toLowerCase(Locale.ROOT).replace('_', ' ').contains(needle))
                .toList();
    }
}
