/*
 * Builds the icons and display text for the editor menus. hasItem decides whether a slot counts as
 * empty, and editSlot shows either a placeholder prompting the player to pick an item or a copy of
 * the chosen item with its controls appended as lore. icon and withLore write names and lore
 * through the item's meta. The profession helpers map a registry key to a label and an icon,
 * falling back to pretty() for keys they don't list.
 */
package at.solmerel.villagereditor;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.Material;
import org.bukkit.Registry;
import org.bukkit.entity.Villager;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

final class MenuItems {
    private MenuItems() {}

    /**
     * Null, air and a non-positive amount all count as empty.
     */
    static boolean hasItem(ItemStack item) {
        return item != null && !item.getType().isAir() && item.getAmount() > 0;
    }

    /**
     * required changes only the placeholder's lore line, red "Required" versus gray "Optional".
     */
    static ItemStack editSlot(ItemStack source, Material placeholder, String field, boolean required) {
        if (!hasItem(source)) {
            return icon(placeholder, MenuText.text(NamedTextColor.YELLOW, field + " — Set Item"),
                    required ? MenuText.text(NamedTextColor.RED, "Required")
                            : MenuText.text(NamedTextColor.GRAY, "Optional"),
                    MenuText.text(NamedTextColor.GREEN, "Left-click: Open item picker"),
                    MenuText.text(NamedTextColor.GRAY, "All items or your own inventory."));
        }
        // The empty component adds a blank line between the item's own lore and the amount and
        // controls.
        return withLore(source, List.of(Component.empty(),
                MenuText.text(NamedTextColor.AQUA, field + ": " + source.getAmount() + "x"),
                MenuText.action(NamedTextColor.GREEN, "Left-click", "Choose another item"),
                MenuText.action(NamedTextColor.GREEN, "Right-click", "Amount +1"),
                MenuText.action(NamedTextColor.GOLD, "Shift + right-click", "Amount -1"),
                MenuText.action(NamedTextColor.RED, "Shift + left-click", "Clear slot")));
    }

    static ItemStack withLore(ItemStack source, List<Component> additions) {
        // Works on a clone so the caller's stack keeps its lore; when the meta is null, the clone
        // comes back unchanged.
        ItemStack result = source.clone();
        ItemMeta meta = result.getItemMeta();
        if (meta != null) {
            List<Component> lore = meta.lore();
            List<Component> combined = lore == null ? new ArrayList<>() : new ArrayList<>(lore);
            combined.addAll(additions);
            meta.lore(combined);
            result.setItemMeta(meta);
        }
        return result;
    }

    static Component itemName(ItemStack item) {
        ItemMeta meta = item.getItemMeta();
        // Custom names have italics switched off to match the other menu text; without one, the
        // material name is prettified, e.g. DIAMOND_SWORD becomes "Diamond Sword".
        if (meta != null && meta.customName() != null) {
            return meta.customName().decoration(TextDecoration.ITALIC, false);
        }
        return MenuText.text(NamedTextColor.WHITE, pretty(item.getType().name()));
    }

    static String professionKey(Villager.Profession profession) {
        // Returns the key without its namespace, e.g. "armorer"; getKeyOrThrow throws if the
        // profession isn't in the registry.
        return Registry.VILLAGER_PROFESSION.getKeyOrThrow(profession).getKey();
    }

    static String professionName(Villager.Profession profession) {
        return switch (professionKey(profession)) {
            case "armorer" -> "Armorer";
            case "butcher" -> "Butcher";
            case "cartographer" -> "Cartographer";
            case "cleric" -> "Cleric";
            case "farmer" -> "Farmer";
            case "fisherman" -> "Fisherman";
            case "fletcher" -> "Fletcher";
            case "leatherworker" -> "Leatherworker";
            case "librarian" -> "Librarian";
            case "mason" -> "Mason";
            case "shepherd" -> "Shepherd";
            case "toolsmith" -> "Toolsmith";
            case "weaponsmith" -> "Weaponsmith";
            case "nitwit" -> "Nitwit";
            // Listed keys get fixed labels, with "none" shown as "Unemployed"; any other key is
            // prettified.
            case "none" -> "Unemployed";
            default -> pretty(professionKey(profession));
        };
    }

    static ItemStack icon(Material material, Component title, Component... lore) {
        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();
        if (meta != null) {
            meta.customName(title);
            // Lore is set only when some is given, so an icon called with just a title keeps the
            // meta's existing lore.
            if (lore.length > 0) meta.lore(List.of(lore));
            item.setItemMeta(meta);
        }
        return item;
    }

    static Material professionIcon(Villager.Profession profession) {
        return switch (professionKey(profession)) {
            case "armorer" -> Material.BLAST_FURNACE; case "butcher" -> Material.SMOKER;
            case "cartographer" -> Material.CARTOGRAPHY_TABLE; case "cleric" -> Material.BREWING_STAND;
            case "farmer" -> Material.COMPOSTER; case "fisherman" -> Material.BARREL;
            case "fletcher" -> Material.FLETCHING_TABLE; case "leatherworker" -> Material.CAULDRON;
            case "librarian" -> Material.LECTERN; case "mason" -> Material.STONECUTTER;
            case "shepherd" -> Material.LOOM; case "toolsmith" -> Material.SMITHING_TABLE;
            case "weaponsmith" -> Material.GRINDSTONE; case "nitwit" -> Material.LIME_DYE;
            case "none" -> Material.VILLAGER_SPAWN_EGG;
            // Unknown professions share the spawn egg used for "none".
            default -> Material.VILLAGER_SPAWN_EGG;
        };
    }

    /**
     * Lowercases the key, splits it on underscores and capitalises each word, skipping empty
     * pieces from doubled or edge underscores: "_ab__cd" splits into "", "ab", "", "cd" and gives
     * "Ab Cd".
     */
    static String pretty(String key) {
        String[] words = key.toLowerCase(Locale.ROOT).split("_");
        StringBuilder result = new StringBuilder();
        for (String word : words) {
            if (word.isEmpty()) continue;
            if (!result.isEmpty()) result.append(' ');
            result.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return result.toString();
    }
}
