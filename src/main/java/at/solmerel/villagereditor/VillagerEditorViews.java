/*
 * Builds the chest-menu screens of a villager trade editor: the trade list, the trade editor, the
 * profession and level pickers, a confirmation prompt and an item catalog. Each open method makes
 * a fresh EditorMenu through create, which also stores it in session.menu, paints the background
 * with fill, places icon buttons at fixed slots and only then opens it for the player. Paging and
 * selection state lives in the EditSession, and openTrades and openCatalog clamp their page index
 * against the current data before drawing. The static tradePosition undoes the private tradeSlot
 * layout, so a clicked slot can be turned back into a trade position.
 */
package at.solmerel.villagereditor;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Material;
import org.bukkit.Registry;
import org.bukkit.entity.Player;
import org.bukkit.entity.Villager;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.MerchantRecipe;
import org.bukkit.inventory.meta.ItemMeta;

final class VillagerEditorViews {
    /**
     * Professions from the registry, sorted by MenuItems.professionKey once when this object is
     * built; the index order here is the same one openProfessions lays out, so a grid position
     * maps back to a profession through professionAt.
     */
    private final List<Villager.Profession> professions = Registry.VILLAGER_PROFESSION.stream()
            .sorted(Comparator.comparing(MenuItems::professionKey))
            .toList();

    /**
     * Gives null instead of throwing for any index outside 0..size-1, including -1.
     */
    Villager.Profession professionAt(int index) {
        return index >= 0 && index < professions.size() ? professions.get(index) : null;
    }

    /**
     * Every screen gets a new EditorMenu, and session.menu is replaced with it; refreshEdit later
     * compares against this stored menu to know which screen is current.
     */
    private EditorMenu create(Player player, EditSession session, EditorMenu.Screen screen) {
        EditorMenu menu = new EditorMenu(player.getUniqueId(), session.villagerId, screen);
        session.menu = menu;
        return menu;
    }

    private void show(Player player, EditorMenu menu) {
        player.openInventory(menu.inventory);
    }

    /**
     * Places one icon whose lore lines come from the varargs, so a call with no lore components
     * gives an icon with a title only.
     */
    private void button(EditorMenu menu, int slot, Material material, Component title, Component... lore) {
        menu.inventory.setItem(slot, MenuItems.icon(material, title, lore));
    }

    /**
     * Order matters: the background goes into every slot first, then the black border replaces
     * columns 0 and 8 of six rows (slots 0, 8, 9, 17 … 45, 53), so it needs a six-row, 54-slot
     * menu. Callers place their buttons after this, and buttons at slots such as 0, 45 or 53 cover
     * the border.
     */
    private void fill(EditorMenu menu) {
        ItemStack background = MenuItems.icon(Material.GRAY_STAINED_GLASS_PANE, MenuText.text(NamedTextColor.GRAY, " "));
        ItemStack border = MenuItems.icon(Material.BLACK_STAINED_GLASS_PANE, MenuText.text(NamedTextColor.DARK_GRAY, " "));
        for (int slot = 0; slot < menu.inventory.getSize(); slot++) {
            menu.inventory.setItem(slot, background);
        }
        for (int row = 0; row < 6; row++) {
            menu.inventory.setItem(row * 9, border);
            menu.inventory.setItem(row * 9 + 8, border);
        }
    }

    /**
     * Maps a page position 0..27 onto the inner 7-column grid of rows 1 to 4. For example,
     * position 9 gives 10 + (9 / 7) * 9 + 9 % 7 = 10 + 9 + 2 = 21.
     */
    private static int tradeSlot(int position) {
        return 10 + position / 7 * 9 + position % 7;
    }

    /**
     * Inverse of tradeSlot for the same grid; any slot in the top or bottom row or in the border
     * columns returns -1. For example, slot 21 is row 2, column 3, giving (2 - 1) * 7 + 3 - 1 = 9.
     */
    static int tradePosition(int slot) {
        int row = slot / 9;
        int column = slot % 9;
        return row >= 1 && row <= 4 && column >= 1 && column <= 7 ? (row - 1) * 7 + column - 1 : -1;
    }

    /**
     * The preview is the recipe's result item with its lore replaced: a one-based trade number,
     * one line per ingredient as amount and name, availability, a blank line and the three click
     * actions.
     */
    private ItemStack tradePreview(MerchantRecipe recipe, int index) {
        List<Component> lore = new ArrayList<>();
        // index is the zero-based position in the villager's full recipe list, not in the page, so
        // trade 30 on page two reads "Trade #30".
        lore.add(MenuText.text(NamedTextColor.DARK_GRAY, "Trade #" + (index + 1)));
        for (ItemStack ingredient : recipe.getIngredients()) {
            lore.add(MenuText.text(NamedTextColor.GRAY, "• ")
                    .append(MenuText.text(NamedTextColor.YELLOW, ingredient.getAmount() + "x "))
                    .append(MenuItems.itemName(ingredient)));
        }
        lore.add(availability(recipe));
        lore.add(Component.empty());
        lore.add(MenuText.action(NamedTextColor.GREEN, "Left-click", "Edit trade"));
        lore.add(MenuText.action(NamedTextColor.AQUA, "Right-click", "Restock"));
        lore.add(MenuText.action(NamedTextColor.GOLD, "Shift + right-click", "Reroll"));
        return MenuItems.withLore(recipe.getResult(), lore);
    }

    /**
     * A max-uses value of Integer.MAX_VALUE is shown as unlimited instead of as a number.
     */
    private Component availability(MerchantRecipe recipe) {
        if (recipe.getMaxUses() == Integer.MAX_VALUE) {
            return MenuText.status("Available: ", NamedTextColor.GREEN, "Unlimited");
        }
        // Clamped at zero so a recipe used more often than its limit does not show a negative
        // count; with max 12 and 15 uses it shows 0 in red followed by " / 12".
        int remaining = Math.max(0, recipe.getMaxUses() - recipe.getUses());
        return MenuText.status("Available: ", remaining > 0 ? NamedTextColor.GREEN : NamedTextColor.RED, remaining)
                .append(MenuText.text(NamedTextColor.DARK_GRAY, " / " + recipe.getMaxUses()));
    }

    /**
     * Draws both arrows on every page, including the first and last, with the same one-based "Page
     * x / y" lore; here they sit at slots 45 and 51, unlike the catalog, which uses 45 and 53.
     */
    private void navigation(EditorMenu menu, int currentPage, int totalPages) {
        Component page = MenuText.text(NamedTextColor.GRAY, "Page " + currentPage + " / " + totalPages);
        button(menu, 45, Material.ARROW, MenuText.text(NamedTextColor.YELLOW, "« Previous Page"), page);
        button(menu, 51, Material.ARROW, MenuText.text(NamedTextColor.YELLOW, "Next Page »"), page);
    }

    void openTrades(Player player, EditSession session, Villager villager) {
        List<MerchantRecipe> recipes = villager.getRecipes();
        // 28 trades fit per page. For example, 29 recipes give (29 - 1) / 28 = 1, so there are two
        // pages. An empty list gives 0, so there is always one page.
        int maxPage = Math.max(0, (recipes.size() - 1) / EditorMenu.PAGE_SIZE);
        // Pulls a stale page index back into range, for example after trades were deleted: with 30
        // recipes maxPage is 1, so a stored page 2 becomes 1. Later page math in this method
        // relies on the clamped value.
        session.page = Math.min(session.page, maxPage);
        EditorMenu menu = create(player, session, EditorMenu.Screen.TRADES);
        fill(menu);

        // Fills up to 28 grid positions from the current page's offset and stops at the end of the
        // list, so a short last page leaves the rest of the grid as background.
        for (int position = 0; position < EditorMenu.PAGE_SIZE; position++) {
            int index = session.page * EditorMenu.PAGE_SIZE + position;
            if (index >= recipes.size()) {
                break;
            }
            menu.inventory.setItem(tradeSlot(position), tradePreview(recipes.get(index), index));
        }

        // The top row holds the profession and level buttons, a summary, restock-all and
        // reroll-all at slots 1, 2, 4, 6 and 7, which keeps them clear of the border at 0 and 8.
        button(menu, 1, MenuItems.professionIcon(villager.getProfession()),
                MenuText.text(NamedTextColor.AQUA, "Profession: ")
                .append(MenuText.text(NamedTextColor.WHITE, MenuItems.professionName(villager.getProfession()))),
                MenuText.text(NamedTextColor.GRAY, "Click to change the profession."));
        button(menu, 2, Material.EXPERIENCE_BOTTLE,
                MenuText.text(NamedTextColor.AQUA, "Level ")
                .append(MenuText.text(NamedTextColor.WHITE, villager.getVillagerLevel())),
                MenuText.text(NamedTextColor.GRAY, "Click to change the level."));
        button(menu, 4, Material.EMERALD, MenuText.text(NamedTextColor.GREEN, "Villager Trades"),
                MenuText.detail("Trades: ", recipes.size()),
                MenuText.text(NamedTextColor.GRAY, "Edit existing trades or add new ones."));
        button(menu, 6, Material.CHEST, MenuText.text(NamedTextColor.AQUA, "Restock All"),
                MenuText.text(NamedTextColor.GRAY, "Reset the use count of every trade."));
        button(menu, 7, Material.CLOCK, MenuText.text(NamedTextColor.RED, "Reroll All Trades"),
                MenuText.text(NamedTextColor.GRAY, "Generate new vanilla offers."),
                MenuText.text(NamedTextColor.RED, "Also removes custom trades!"),
                MenuText.text(NamedTextColor.YELLOW, "Confirmation required."));

        // session.page and maxPage are zero-based, so both are shifted by one for display.
        navigation(menu, session.page + 1, maxPage + 1);
        button(menu, 47, Material.EMERALD_BLOCK, MenuText.text(NamedTextColor.GREEN, "+ Add Trade"),
                MenuText.text(NamedTextColor.GRAY, "Create a custom trade."));
        button(menu, 49, Material.BOOK, MenuText.text(NamedTextColor.GOLD, "Page " + (session.page + 1) + " / " + (maxPage + 1)),
                MenuText.text(NamedTextColor.GRAY, "Left-click: Edit trade"),
                MenuText.text(NamedTextColor.GRAY, "Right-click: Restock trade"),
                MenuText.text(NamedTextColor.GRAY, "Shift + right-click: Reroll trade"));
        button(menu, 53, Material.BARRIER, MenuText.text(NamedTextColor.RED, "Close"));
        show(player, menu);
    }

    void openEdit(Player player, EditSession session) {
        EditorMenu menu = create(player, session, EditorMenu.Screen.EDIT);
        renderEdit(menu, session);
        show(player, menu);
    }

    /**
     * Redraws the edit screen in place without reopening it, but only if the session's latest menu
     * is the edit screen and the player's open top inventory has that exact menu object as its
     * holder; otherwise nothing is drawn.
     */
    void refreshEdit(Player player, EditSession session) {
        EditorMenu menu = session.menu;
        if (menu != null && menu.screen == EditorMenu.Screen.EDIT
                && player.getOpenInventory().getTopInventory().getHolder() == menu) {
            renderEdit(menu, session);
        }
    }

    /**
     * Shared by openEdit and refreshEdit; it calls fill first so that a redraw clears every slot
     * before the current session values are placed again.
     */
    private void renderEdit(EditorMenu menu, EditSession session) {
        fill(menu);
        button(menu, 1, Material.KNOWLEDGE_BOOK, MenuText.text(NamedTextColor.AQUA, "How to Edit Trades"),
                MenuText.text(NamedTextColor.GRAY, "1. Left-click a cost or result slot."),
                MenuText.text(NamedTextColor.GRAY, "2. Browse all items or your inventory."),
                MenuText.text(NamedTextColor.GRAY, "3. Click an item to select it."),
                MenuText.text(NamedTextColor.GRAY, "4. Right-click slot: increase amount."),
                MenuText.text(NamedTextColor.GRAY, "5. Shift + right-click: decrease amount."),
                MenuText.text(NamedTextColor.GRAY, "6. Shift + left-click: clear slot."),
                MenuText.text(NamedTextColor.GREEN, "Selection never removes your items."));
        button(menu, 4, Material.COMPASS, MenuText.text(NamedTextColor.AQUA, "Choose Items"),
                MenuText.text(NamedTextColor.WHITE, "Click Cost 1, Cost 2 or Result."),
                MenuText.text(NamedTextColor.GRAY, "All Minecraft items + your inventory."),
                MenuText.text(NamedTextColor.GREEN, "No Creative mode required."));
        // A negative tradeIndex marks a trade that is not yet saved to the villager; a saved one
        // shows its one-based number. The max-uses line prints finiteMax only when unlimited is
        // off.
        button(menu, 7, Material.WRITABLE_BOOK,
                MenuText.text(NamedTextColor.GOLD, session.tradeIndex < 0 ? "New Trade" : "Trade #" + (session.tradeIndex + 1)),
                MenuText.detail("Max Uses: ", session.unlimited ? "Unlimited" : session.finiteMax),
                MenuText.detail("Used: ", session.uses));

        button(menu, 11, Material.RED_STAINED_GLASS_PANE,
                MenuText.text(NamedTextColor.RED, "Cost 1"),
                MenuText.text(NamedTextColor.WHITE, "Required"),
                MenuText.text(NamedTextColor.GRAY, "Left-click to open item picker."));
        button(menu, 13, Material.YELLOW_STAINED_GLASS_PANE,
                MenuText.text(NamedTextColor.YELLOW, "Cost 2"),
                MenuText.text(NamedTextColor.GRAY, "Optional"),
                MenuText.text(NamedTextColor.GRAY, "Left-click to open item picker."));
        button(menu, 15, Material.LIME_STAINED_GLASS_PANE,
                MenuText.text(NamedTextColor.GREEN, "Result"),
                MenuText.text(NamedTextColor.WHITE, "Required"),
                MenuText.text(NamedTextColor.GRAY, "Left-click to open item picker."));

        menu.inventory.setItem(20, MenuItems.editSlot(session.first, Material.RED_DYE, "Cost 1", true));
        button(menu, 21, Material.GOLD_NUGGET, MenuText.text(NamedTextColor.GRAY, "+"),
                MenuText.text(NamedTextColor.DARK_GRAY, "Second cost is optional."));
        menu.inventory.setItem(22, MenuItems.editSlot(session.second, Material.YELLOW_DYE, "Cost 2", false));
        button(menu, 23, Material.ARROW, MenuText.text(NamedTextColor.GRAY, "→"),
                MenuText.text(NamedTextColor.DARK_GRAY, "Trade for this result."));
        menu.inventory.setItem(24, MenuItems.editSlot(session.result, Material.LIME_DYE, "Result", true));

        // The limit controls are laid out around the current value at slot 30: -16 and -1 on its
        // left, +1 and +16 on its right, then the unlimited toggle at 33.
        button(menu, 28, Material.RED_DYE, MenuText.text(NamedTextColor.RED, "Limit -16"));
        button(menu, 29, Material.REDSTONE, MenuText.text(NamedTextColor.RED, "Limit -1"));
        button(menu, 30, Material.WRITABLE_BOOK,
                MenuText.text(NamedTextColor.GOLD, "Use Limit: ").append(MenuText.text(NamedTextColor.WHITE,
                        session.unlimited ? "∞" : session.finiteMax)),
                MenuText.text(NamedTextColor.GRAY, "Maximum times the trade can be used."));
        button(menu, 31, Material.GLOWSTONE_DUST, MenuText.text(NamedTextColor.GREEN, "Limit +1"));
        button(menu, 32, Material.LIME_DYE, MenuText.text(NamedTextColor.GREEN, "Limit +16"));
        button(menu, 33, session.unlimited ? Material.LIME_CONCRETE : Material.GRAY_CONCRETE,
                MenuText.text(session.unlimited ? NamedTextColor.GREEN : NamedTextColor.YELLOW,
                        "Unlimited: " + (session.unlimited ? "ON" : "OFF")),
                MenuText.text(NamedTextColor.GRAY, "Allow practically unlimited trades."));
        button(menu, 34, Material.CHEST, MenuText.text(NamedTextColor.AQUA, "Restock Trade"),
                MenuText.text(NamedTextColor.GRAY, "Reset this trade's use count to zero."));
        // Reroll and delete both need a saved trade, so for a new trade (tradeIndex below zero)
        // they are drawn gray and the confirmation hint becomes an empty component, which leaves a
        // blank lore line.
        button(menu, 37, session.tradeIndex < 0 ? Material.GRAY_DYE : Material.CLOCK,
                session.tradeIndex < 0
                        ? MenuText.text(NamedTextColor.DARK_GRAY, "Reroll Unavailable")
                        : MenuText.text(NamedTextColor.GOLD, "Reroll This Trade"),
                session.tradeIndex < 0
                        ? MenuText.text(NamedTextColor.GRAY, "Save the trade first.")
                        : MenuText.text(NamedTextColor.GRAY, "Replace only this trade."),
                session.tradeIndex < 0 ? Component.empty() : MenuText.text(NamedTextColor.YELLOW, "Confirmation required."));
        button(menu, 38, Material.RED_DYE, MenuText.text(NamedTextColor.RED, "Catalog: Cost 1"),
                MenuText.text(NamedTextColor.GRAY, "Browse all vanilla items or your inventory."));
        button(menu, 40, Material.YELLOW_DYE, MenuText.text(NamedTextColor.YELLOW, "Catalog: Cost 2"),
                MenuText.text(NamedTextColor.GRAY, "Browse items to use as the second cost."));
        button(menu, 42, Material.LIME_DYE, MenuText.text(NamedTextColor.GREEN, "Catalog: Result"),
                MenuText.text(NamedTextColor.GRAY, "Browse items to use as the result."));
        button(menu, 43, session.tradeIndex < 0 ? Material.GRAY_DYE : Material.TNT,
                session.tradeIndex < 0
                        ? MenuText.text(NamedTextColor.DARK_GRAY, "Delete Unavailable")
                        : MenuText.text(NamedTextColor.RED, "Delete Trade"),
                session.tradeIndex < 0
                        ? MenuText.text(NamedTextColor.GRAY, "Save the trade first.")
                        : MenuText.text(NamedTextColor.GRAY, "Permanently remove this trade."),
                session.tradeIndex < 0 ? Component.empty() : MenuText.text(NamedTextColor.YELLOW, "Confirmation required."));

        button(menu, 45, Material.ARROW, MenuText.text(NamedTextColor.YELLOW, "« Back"),
                MenuText.text(NamedTextColor.GRAY, "Discard unsaved changes."));
        button(menu, 49, Material.BOOK, MenuText.text(NamedTextColor.GOLD, "Edit Trade"),
                MenuText.text(NamedTextColor.GRAY, "Red = cost · Yellow = optional · Green = result"),
                MenuText.text(NamedTextColor.GRAY, "Left-click any field to open the item picker."),
                MenuText.text(NamedTextColor.GRAY, "All Items / Your Inventory · no items consumed."));
        button(menu, 53, Material.EMERALD_BLOCK, MenuText.text(NamedTextColor.GREEN, "✓ Save Trade"),
                MenuText.text(NamedTextColor.GRAY, "Apply changes directly to this villager."));
    }

    /**
     * Builds an icon with a title, a status line that depends on selected and a detail line; a
     * selected entry also gets a forced enchantment glint, which is set only when the stack has
     * item meta.
     */
    private ItemStack selectedIcon(Material material, NamedTextColor color, String title, boolean selected,
            String selectedText, String inactiveText, String detailText) {
        ItemStack item = MenuItems.icon(material, MenuText.text(color, title),
                selected ? MenuText.text(NamedTextColor.GREEN, "✓ " + selectedText)
                        : MenuText.text(NamedTextColor.GRAY, inactiveText),
                MenuText.text(NamedTextColor.DARK_GRAY, detailText));
        if (selected) {
            ItemMeta meta = item.getItemMeta();
            if (meta != null) {
                meta.setEnchantmentGlintOverride(true);
                item.setItemMeta(meta);
            }
        }
        return item;
    }

    void openProfessions(Player player, EditSession session, Villager villager) {
        EditorMenu menu = create(player, session, EditorMenu.Screen.PROFESSION);
        fill(menu);
        button(menu, 4, Material.SMITHING_TABLE, MenuText.text(NamedTextColor.AQUA, "Select Profession"),
                MenuText.detail("Current: ", MenuItems.professionName(villager.getProfession())),
                MenuText.text(NamedTextColor.GRAY, "Existing trades are preserved."));
        // Shows at most the first 15 sorted professions in three rows of five: i = 0..4 go to
        // slots 11..15, 5..9 to 20..24 and 10..14 to 29..33; for example i = 7 lands at 11 + 9 + 2
        // = 22.
        for (int i = 0; i < professions.size() && i < 15; i++) {
            Villager.Profession profession = professions.get(i);
            // The villager's current profession is compared with equals and gets the green,
            // glinting "Current Profession" icon.
            boolean selected = profession.equals(villager.getProfession());
            menu.inventory.setItem(11 + (i / 5) * 9 + (i % 5), selectedIcon(
                    MenuItems.professionIcon(profession),
                    selected ? NamedTextColor.GREEN : NamedTextColor.YELLOW,
                    MenuItems.professionName(profession), selected,
                    "Current Profession", "Click to select", "Existing trades are preserved."));
        }
        button(menu, 45, Material.ARROW, MenuText.text(NamedTextColor.YELLOW, "« Back"));
        button(menu, 49, Material.BOOK,
                MenuText.text(NamedTextColor.GOLD, "Profession: " + MenuItems.professionName(villager.getProfession())),
                MenuText.text(NamedTextColor.GRAY, "Choose a profession above."));
        show(player, menu);
    }

    void openLevels(Player player, EditSession session, Villager villager) {
        EditorMenu menu = create(player, session, EditorMenu.Screen.LEVEL);
        fill(menu);
        button(menu, 4, Material.EXPERIENCE_BOTTLE, MenuText.text(NamedTextColor.AQUA, "Select Villager Level"),
                MenuText.detail("Current: ", villager.getVillagerLevel()),
                MenuText.text(NamedTextColor.GRAY, "Existing trades are preserved."));
        // Levels 1 to 5 take slots 20 to 24 in one row (level 3 is slot 22), and the villager's
        // current level is the one marked as selected.
        for (int level = 1; level <= 5; level++) {
            boolean selected = level == villager.getVillagerLevel();
            menu.inventory.setItem(20 + level - 1, selectedIcon(
                    selected ? Material.EMERALD_BLOCK : Material.EXPERIENCE_BOTTLE,
                    selected ? NamedTextColor.GREEN : NamedTextColor.YELLOW,
                    "Level " + level, selected, "Current Level", "Click to set level",
                    "Reroll to refresh vanilla trades."));
        }
        button(menu, 45, Material.ARROW, MenuText.text(NamedTextColor.YELLOW, "« Back"));
        button(menu, 49, Material.BOOK, MenuText.text(NamedTextColor.GOLD, "Level " + villager.getVillagerLevel()));
        show(player, menu);
    }

    void openConfirmation(Player player, EditSession session, EditorMenu.Confirmation confirmation) {
        EditorMenu menu = create(player, session, EditorMenu.Screen.CONFIRM);
        fill(menu);
        // The switch covers each of the three Confirmation values, so title is always set; confirm
        // and cancel sit at fixed slots 20 and 24 for every kind of action.
        String title = switch (confirmation) {
            case REROLL -> "Reroll All Trades";
            case REROLL_ONE -> "Reroll This Trade";
            case DELETE -> "Delete This Trade";
        };
        button(menu, 4, Material.BELL, MenuText.text(NamedTextColor.RED, "Confirm Action"));
        button(menu, 13, Material.PAPER, MenuText.text(NamedTextColor.YELLOW, title),
                MenuText.text(NamedTextColor.RED, "Affected trades will be replaced or deleted."),
                MenuText.text(NamedTextColor.GRAY, "This action cannot be undone."));
        button(menu, 20, Material.LIME_CONCRETE, MenuText.text(NamedTextColor.GREEN, "✓ Confirm"),
                MenuText.text(NamedTextColor.GRAY, "Apply this action now."));
        button(menu, 24, Material.RED_CONCRETE, MenuText.text(NamedTextColor.RED, "✕ Cancel"),
                MenuText.text(NamedTextColor.GRAY, "Return without changes."));
        show(player, menu);
    }

    /**
     * Builds the list a picker page draws from. For the inventory source it keeps each non-empty
     * stack the player is allowed to use, skips restricted types unless includeRestrictedItems is
     * on, and matches the query against the material name with case ignored and underscores
     * treated as spaces.
     */
    List<ItemStack> pickerItems(Player player, EditSession session) {
        if (session.itemSource == EditSession.ItemSource.INVENTORY) {
            // Both sides are normalised the same way, so a query "Diamond_Sword " becomes "diamond
            // sword" and matches DIAMOND_SWORD; a blank query becomes empty and matches every
            // name.
            String query = session.catalogQuery.toLowerCase(Locale.ROOT).replace('_', ' ').trim();
            List<ItemStack> items = new ArrayList<>();
            for (ItemStack stack : player.getInventory().getContents()) {
                if (MenuItems.hasItem(stack) && ItemAccess.allowed(player, stack.getType())
                        && (session.includeRestrictedItems || !ItemAccess.restricted(stack.getType()))
                        && stack.getType().name().toLowerCase(Locale.ROOT).replace('_', ' ').contains(query)) {
                    // Cloned, so the lore added by openCatalog goes onto a copy and not onto the
                    // stack in the player's inventory.
                    items.add(stack.clone());
                }
            }
            return items;
        }
        // For the catalog source the filtering is left to ItemCatalog, and a new ItemStack is
        // built from each entry it returns.
        return ItemCatalog.filter(player, session.catalogCategory,
                session.catalogQuery, session.includeRestrictedItems).stream().map(ItemStack::new).toList();
    }

    void openCatalog(Player player, EditSession session) {
        EditorMenu menu = create(player, session, EditorMenu.Screen.CATALOG);
        fill(menu);
        ItemCatalog.Category[] categories = ItemCatalog.Category.values();
        // Category buttons go into the top row at slot i + 1, next to the back button at slot 0
        // and before the inventory button at slot 8.
        for (int i = 0; i < categories.length; i++) {
            ItemCatalog.Category category = categories[i];
            // A category is marked selected only while the catalog, not the inventory, is the item
            // source.
            boolean selected = session.itemSource == EditSession.ItemSource.CATALOG && category == session.catalogCategory;
            // The spawn-egg category is replaced by a barrier unless restricted items are shown
            // and the player also has spawn-egg access.
            if (category == ItemCatalog.Category.SPAWN_EGGS
                    && (!session.includeRestrictedItems
                    || !ItemAccess.hasSpawnEggAccess(player))) {
                button(menu, i + 1, Material.BARRIER, MenuText.text(NamedTextColor.DARK_GRAY, "Spawn Eggs (Hidden)"),
                        MenuText.text(NamedTextColor.GRAY, "Requires a spawn-egg permission and Admin Items: Shown."));
            } else {
                button(menu, i + 1, category.icon,
                        MenuText.text(selected ? NamedTextColor.GREEN : NamedTextColor.YELLOW, category.label),
                        selected ? MenuText.text(NamedTextColor.GREEN, "✓ Selected")
                                : MenuText.text(NamedTextColor.GRAY,
                                "Browse vanilla " + category.label.toLowerCase(Locale.ROOT)));
            }
        }
        button(menu, 8, Material.PLAYER_HEAD,
                MenuText.text(session.itemSource == EditSession.ItemSource.INVENTORY ? NamedTextColor.GREEN : NamedTextColor.AQUA, "Your Inventory"),
                MenuText.text(NamedTextColor.GRAY, "Choose items you own and are allowed to use."),
                MenuText.text(NamedTextColor.GRAY, "Preserves enchantments and item data."),
                session.itemSource == EditSession.ItemSource.INVENTORY ? MenuText.text(NamedTextColor.GREEN, "✓ Selected")
                        : MenuText.text(NamedTextColor.YELLOW, "Click to show your items"));

        List<ItemStack> available = pickerItems(player, session);
        // 36 items per page fill rows 1 to 4 across all nine columns (slots 9 to 44), covering the
        // border there. For example, 80 matches give (80 - 1) / 36 = 2, so three pages; page 2
        // starts at offset 72 and fills slots 9 to 16 with the last eight.
        int maxPage = Math.max(0, (available.size() - 1) / 36);
        // Clamps a stale catalog page, for example after a narrower search shrank the list, before
        // the offset is worked out.
        session.catalogPage = Math.min(session.catalogPage, maxPage);
        int offset = session.catalogPage * 36;
        for (int i = 0; i < 36 && offset + i < available.size(); i++) {
            ItemStack item = available.get(offset + i);
            String materialId = item.getType().name().toLowerCase(Locale.ROOT);
            // Each shown item keeps its own data but gets new lore: its namespaced material id and
            // the field, from session.catalogTarget, that clicking it will fill.
            menu.inventory.setItem(9 + i, MenuItems.withLore(item, List.of(
                    Component.empty(),
                    MenuText.text(NamedTextColor.DARK_GRAY, "minecraft:" + materialId),
                    MenuText.text(NamedTextColor.GREEN, "Click to use as " + session.catalogTarget.label),
                    MenuText.text(NamedTextColor.GRAY, "You will not lose this item."))));
        }

        button(menu, 0, Material.ARROW, MenuText.text(NamedTextColor.YELLOW, "« Back to Trade"),
                MenuText.text(NamedTextColor.GRAY, "Keep the current trade unchanged."));
        button(menu, 45, Material.ARROW, MenuText.text(NamedTextColor.YELLOW, "« Previous Page"));
        button(menu, 47, Material.NAME_TAG, MenuText.text(NamedTextColor.AQUA, "Search Items"),
                MenuText.text(NamedTextColor.GRAY, "Type a material name in chat."),
                MenuText.text(NamedTextColor.GRAY, "Example: diamond sword"),
                MenuText.text(NamedTextColor.DARK_GRAY, "Current: " + (session.catalogQuery.isBlank() ? "All" : session.catalogQuery)));
        // The admin toggle is red when the player has no restricted access and restricted items
        // are hidden, green when they have access but items are hidden, and gold whenever
        // restricted items are shown.
        boolean hasAdminAccess = ItemAccess.hasRestrictedAccess(player);
        button(menu, 48, session.includeRestrictedItems ? Material.COMMAND_BLOCK : Material.IRON_BARS,
                MenuText.text(session.includeRestrictedItems ? NamedTextColor.GOLD : hasAdminAccess ? NamedTextColor.GREEN : NamedTextColor.RED,
                        "Admin Items: " + (session.includeRestrictedItems ? "Shown" : "Hidden")),
                MenuText.text(NamedTextColor.GRAY, "Shows only items you have permission to use."),
                MenuText.text(hasAdminAccess ? NamedTextColor.YELLOW : NamedTextColor.RED,
                        hasAdminAccess ? "Click to toggle." : "No admin-item permissions granted."),
                MenuText.text(NamedTextColor.DARK_GRAY, "Applies to catalog and inventory choices."));
        // Source shows the category label only in catalog mode; the match count is the full
        // filtered list, not just the current page.
        button(menu, 49, Material.BOOK, MenuText.text(NamedTextColor.GOLD, "Select " + session.catalogTarget.label),
                MenuText.detail("Source: ", session.itemSource == EditSession.ItemSource.INVENTORY ? "Your Inventory" : session.catalogCategory.label),
                MenuText.detail("Matches: ", available.size()),
                MenuText.detail("Page: ", (session.catalogPage + 1) + " / " + (maxPage + 1)),
                MenuText.text(NamedTextColor.GRAY, "Choose any item above to assign it."));
        button(menu, 51, Material.MILK_BUCKET, MenuText.text(NamedTextColor.AQUA, "Clear Search"),
                MenuText.text(NamedTextColor.GRAY, "Show all matches for this source."));
        button(menu, 53, Material.ARROW, MenuText.text(NamedTextColor.YELLOW, "Next Page »"));

        // When nothing matches, slot 22 in the middle of the empty item grid shows a barrier with
        // a hint instead.
        if (available.isEmpty()) {
            button(menu, 22, Material.BARRIER, MenuText.text(NamedTextColor.RED, "No Matching Items"),
                    MenuText.text(NamedTextColor.GRAY, "Try another category or clear the search."));
        }
        show(player, menu);
    }
}
