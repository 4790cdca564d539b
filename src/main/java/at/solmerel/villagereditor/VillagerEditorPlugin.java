/*
 * Runs the villager editor: the command opens a trades menu for the villager the player is looking
 * at, and a single click handler sends each click to a per-screen handler chosen by the menu's
 * screen. Each handler changes the player's EditSession and reopens a menu through
 * VillagerEditorViews. Trade changes go through VillagerTrades or write the villager's recipe list
 * directly. A click counts only when its menu is the session's current menu, so an older menu that
 * is still open does nothing. Search is a two-step exchange: a click records a numbered prompt and
 * closes the menu, and the player's next chat line becomes the query if that prompt is still the
 * newest.
 */
package at.solmerel.villagereditor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import io.papermc.paper.event.player.AsyncChatEvent;

import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.entity.Villager;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.MerchantRecipe;
import org.bukkit.plugin.java.JavaPlugin;

public final class VillagerEditorPlugin extends JavaPlugin implements CommandExecutor, Listener {
    /**
     * Range in blocks for the look-at check, also printed in the refusal message.
     */
    private static final int TARGET_DISTANCE = 5;

    private final VillagerEditorViews views = new VillagerEditorViews();
    private final VillagerTrades trades = new VillagerTrades(this);
    /**
     * One session per player, replaced on every command, so rerunning the command drops any
     * unsaved edit. Concurrent maps are used because onChat touches searchPrompts from the chat
     * event's thread.
     */
    private final Map<UUID, EditSession> sessions = new ConcurrentHashMap<>();
    /** The search prompt each player was last given, by its catalogSearchSequence. */
    private final Map<UUID, Integer> searchPrompts = new ConcurrentHashMap<>();

    @Override
    public void onEnable() {
        ItemAccess.registerPermissions();
        // getCommand is non-null only when the command is declared in the plugin's descriptor.
        getCommand("villagereditor").setExecutor(this);
        Bukkit.getPluginManager().registerEvents(this, this);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player player)) {
            sender.sendMessage(MenuText.text(NamedTextColor.RED, "Only players can edit villagers."));
            return true;
        }
        // Finding no entity and finding any other entity type give the same refusal.
        if (!(player.getTargetEntity(TARGET_DISTANCE) instanceof Villager villager)) {
            player.sendMessage(MenuText.text(NamedTextColor.RED, "Look at a villager within " + TARGET_DISTANCE + " blocks."));
            return true;
        }
        EditSession session = new EditSession(villager.getUniqueId());
        sessions.put(player.getUniqueId(), session);
        // Dropping an old prompt means chat typed after reopening is broadcast as usual.
        searchPrompts.remove(player.getUniqueId());
        views.openTrades(player, session, villager);
        return true;
    }

    /**
     * Every click on an editor menu is cancelled. Only a click in the top inventory of the
     * session's current menu does anything more.
     */
    @EventHandler
    public void onClick(InventoryClickEvent event) {
        // Only inventories held by an EditorMenu are handled. Cancelling first means no item
        // moves, even for clicks in the player's own inventory below the menu.
        if (!(event.getInventory().getHolder() instanceof EditorMenu menu)) return;
        event.setCancelled(true);
        if (!(event.getWhoClicked() instanceof Player player)) return;
        EditSession session = sessions.get(player.getUniqueId());
        // Raw slots 0 to size-1 are the top inventory; higher ones are the player's inventory and
        // -999 is outside the window, so the range check keeps only top slots.
        int slot = event.getRawSlot();
        if (session == null || session.menu != menu || slot < 0 || slot >= menu.inventory.getSize()) return;
        // The villager is looked up again on every click; once it is unloaded or removed, the menu
        // closes.
        if (!(Bukkit.getEntity(menu.villagerId) instanceof Villager villager)) {
            player.closeInventory();
            player.sendMessage(MenuText.text(NamedTextColor.RED, "This villager is gone."));
            return;
        }
        switch (menu.screen) {
            case TRADES -> clickTrades(player, session, villager, slot, event.getClick());
            case EDIT -> clickEdit(player, session, villager, slot, event.getClick());
            case PROFESSION -> clickProfession(player, session, villager, slot);
            case LEVEL -> clickLevel(player, session, villager, slot);
            case CONFIRM -> clickConfirm(player, session, villager, slot);
            case CATALOG -> clickCatalog(player, session, slot);
        }
    }

    private void clickTrades(Player player, EditSession session, Villager villager, int slot, ClickType click) {
        List<MerchantRecipe> recipes = villager.getRecipes();
        // tradePosition is negative for slots that are not trade icons. A position on a later page
        // is offset by whole pages, so position 0 on page 1 is index PAGE_SIZE.
        int position = VillagerEditorViews.tradePosition(slot);
        int index = session.page * EditorMenu.PAGE_SIZE + position;
        // An empty trade slot past the last recipe falls through to the button switch, where it
        // matches no case.
        if (position >= 0 && index < recipes.size()) {
            // Shift-right asks before rerolling one trade, right restocks it in place, and any
            // other click opens it for editing.
            if (click == ClickType.SHIFT_RIGHT) {
                session.edit(index, recipes);
                confirm(player, session, EditorMenu.Confirmation.REROLL_ONE, false);
            } else if (click == ClickType.RIGHT) {
                trades.refill(villager, index);
                views.openTrades(player, session, villager);
            } else {
                session.edit(index, recipes);
                views.openEdit(player, session);
            }
            return;
        }
        switch (slot) {
            case 1 -> views.openProfessions(player, session, villager);
            case 2 -> views.openLevels(player, session, villager);
            case 6 -> {
                for (int i = 0; i < recipes.size(); i++) trades.refill(villager, i);
                views.openTrades(player, session, villager);
            }
            case 7 -> confirm(player, session, EditorMenu.Confirmation.REROLL, false);
            case 45, 51 -> {
                // openTrades pulls a page past the last one back to it.
                session.page = Math.max(0, session.page + (slot == 45 ? -1 : 1));
                views.openTrades(player, session, villager);
            }
            case 47 -> {
                // Index -1 marks a new trade, which saving adds after the existing ones.
                session.edit(-1, recipes);
                views.openEdit(player, session);
            }
            case 53 -> player.closeInventory();
            default -> { }
        }
    }

    private void clickEdit(Player player, EditSession session, Villager villager, int slot, ClickType click) {
        switch (slot) {
            // Each field has three slots: a label, an item slot (20, 22, 24) and a button. Only
            // the item slot passes true, so only it takes amount clicks.
            case 11, 20, 38 -> clickItem(player, session, EditSession.ItemField.FIRST, slot == 20, click);
            case 13, 22, 40 -> clickItem(player, session, EditSession.ItemField.SECOND, slot == 22, click);
            case 15, 24, 42 -> clickItem(player, session, EditSession.ItemField.RESULT, slot == 24, click);
            case 28, 29, 31, 32 -> {
                // The limit stays within 1 and MAX_FINITE_USES; for example, 2 with slot 28 gives
                // -14, which is clamped to 1.
                int change = switch (slot) { case 28 -> -16; case 29 -> -1; case 31 -> 1; default -> 16; };
                session.finiteMax = Math.max(1, Math.min(EditSession.MAX_FINITE_USES, session.finiteMax + change));
                views.refreshEdit(player, session);
            }
            case 33 -> {
                // finiteMax is left as it is, so switching unlimited off again restores the
                // earlier limit.
                session.unlimited = !session.unlimited;
                views.refreshEdit(player, session);
            }
            case 34 -> {
                session.uses = 0;
                views.refreshEdit(player, session);
            }
            case 37, 43 -> {
                // A new trade has no index, so reroll and delete do nothing for it. Passing true
                // sends cancel back to the edit screen.
                if (session.tradeIndex >= 0) confirm(player, session,
                        slot == 37 ? EditorMenu.Confirmation.REROLL_ONE : EditorMenu.Confirmation.DELETE, true);
            }
            // Nothing reaches the villager before save, so going back leaves its trades as they
            // were.
            case 45 -> views.openTrades(player, session, villager);
            case 53 -> {
                // When save refuses, the edit screen stays open with the session's values so the
                // player can correct them.
                if (trades.save(player, session, villager)) views.openTrades(player, session, villager);
            }
            default -> { }
        }
    }

    /**
     * A filled item slot takes the amount and clear clicks; any other click on a field opens the
     * item picker for it.
     */
    private void clickItem(Player player, EditSession session, EditSession.ItemField field, boolean itemSlot, ClickType click) {
        ItemStack item = session.getItem(field);
        // A plain left click, a click on the label or button slot, or a click on an empty item
        // slot opens the picker.
        if (itemSlot && MenuItems.hasItem(item) && click != ClickType.LEFT) {
            switch (click) {
                // Right adds one up to the stack size, so a bow (stack size 1) stays at 1.
                // Shift-right subtracts one down to 1. Shift-left clears the field.
                case RIGHT -> item.setAmount(Math.min(item.getAmount() + 1, item.getMaxStackSize()));
                case SHIFT_RIGHT -> item.setAmount(Math.max(1, item.getAmount() - 1));
                case SHIFT_LEFT -> session.setItem(field, null);
                default -> { }
            }
            views.refreshEdit(player, session);
            return;
        }
        // clickCatalog writes the chosen item into this field. The page restarts at 0.
        session.catalogTarget = field;
        session.catalogPage = 0;
        views.openCatalog(player, session);
    }

    private void clickProfession(Player player, EditSession session, Villager villager, int slot) {
        // The inverse of openProfessions' layout: rows of five from slot 11.
        int column = slot % 9 - 2;
        Villager.Profession profession = views.professionAt(column >= 0 && column < 5 ? (slot / 9 - 1) * 5 + column : -1);
        if (profession != null) {
            // A new profession drops the villager's offers, so the old ones are put back.
            List<MerchantRecipe> recipes = villager.getRecipes();
            villager.setProfession(profession);
            villager.setRecipes(recipes);
            views.openTrades(player, session, villager);
        } else if (slot == 45) {
            views.openTrades(player, session, villager);
        }
    }

    private void clickLevel(Player player, EditSession session, Villager villager, int slot) {
        if (slot >= 20 && slot <= 24) {
            // Slots 20 to 24 set levels 1 to 5; for example, slot 23 gives level 4.
            villager.setVillagerLevel(slot - 19);
            views.openTrades(player, session, villager);
        } else if (slot == 45) {
            views.openTrades(player, session, villager);
        }
    }

    private void confirm(Player player, EditSession session, EditorMenu.Confirmation confirmation, boolean fromEdit) {
        // Storing the action and its origin lets clickConfirm know what to run and where cancel
        // returns.
        session.confirmation = confirmation;
        session.confirmationFromEdit = fromEdit;
        views.openConfirmation(player, session, confirmation);
    }

    private void clickConfirm(Player player, EditSession session, Villager villager, int slot) {
        // Slot 24 cancels and slot 20 confirms. Every other slot is ignored.
        if (slot == 24) {
            if (session.confirmationFromEdit) views.openEdit(player, session);
            else views.openTrades(player, session, villager);
            return;
        }
        if (slot != 20) return;
        switch (session.confirmation) {
            case DELETE -> {
                // The index is checked against a fresh copy of the list because the trades may
                // have changed since the question was asked.
                List<MerchantRecipe> recipes = new ArrayList<>(villager.getRecipes());
                if (session.tradeIndex < 0 || session.tradeIndex >= recipes.size()) {
                    player.sendMessage(MenuText.text(NamedTextColor.RED, "These trades have changed. Reopen the editor and try again."));
                } else {
                    recipes.remove(session.tradeIndex);
                    villager.setRecipes(recipes);
                    player.sendMessage(MenuText.text(NamedTextColor.GREEN, "Trade deleted."));
                }
            }
            case REROLL -> trades.reroll(player, villager);
            case REROLL_ONE -> trades.rerollOne(player, villager, session.tradeIndex);
        }
        // After any confirmed action the trades screen opens, even when the question came from the
        // edit screen.
        views.openTrades(player, session, villager);
    }

    private void clickCatalog(Player player, EditSession session, int slot) {
        ItemCatalog.Category[] categories = ItemCatalog.Category.values();
        // Slots 1 to the number of categories follow enum order, so slot 1 is ALL and slot 6 is
        // SPAWN_EGGS.
        if (slot >= 1 && slot <= categories.length) {
            ItemCatalog.Category category = categories[slot - 1];
            // The hidden spawn-egg category is drawn as a barrier that does nothing.
            if (category == ItemCatalog.Category.SPAWN_EGGS
                    && (!session.includeRestrictedItems || !ItemAccess.hasSpawnEggAccess(player))) return;
            session.itemSource = EditSession.ItemSource.CATALOG;
            session.catalogCategory = category;
            session.catalogPage = 0;
        } else if (slot >= 9 && slot <= 44) {
            // The 36 picker slots 9 to 44 index the current page of the list; for example, slot 12
            // on page 1 gives 36+3 = 39.
            List<ItemStack> items = views.pickerItems(player, session);
            int index = session.catalogPage * 36 + slot - 9;
            if (index < items.size()) {
                session.setItem(session.catalogTarget, items.get(index));
                views.openEdit(player, session);
            }
            return;
        } else {
            switch (slot) {
                case 0 -> {
                    views.openEdit(player, session);
                    return;
                }
                case 8 -> {
                    session.itemSource = EditSession.ItemSource.INVENTORY;
                    session.catalogPage = 0;
                }
                case 45 -> session.catalogPage = Math.max(0, session.catalogPage - 1);
                case 53 -> session.catalogPage++;
                case 47 -> {
                    // The prompt is numbered with the incremented sequence. The menu closes so the
                    // player can type, and the early return skips reopening it.
                    searchPrompts.put(player.getUniqueId(), ++session.catalogSearchSequence);
                    player.closeInventory();
                    player.sendMessage(MenuText.text(NamedTextColor.AQUA, "Type a material name in chat, e.g. diamond sword."));
                    return;
                }
                case 48 -> {
                    // Without restricted access the toggle click changes nothing and the menu is
                    // not redrawn.
                    if (!ItemAccess.hasRestrictedAccess(player)) return;
                    session.includeRestrictedItems = !session.includeRestrictedItems;
                }
                case 51 -> {
                    session.catalogQuery = "";
                    session.catalogPage = 0;
                }
                default -> {
                    // Unused slots return early so the menu is not redrawn.
                    return;
                }
            }
        }
        views.openCatalog(player, session);
    }

    /**
     * The line that answers a search prompt is not broadcast. It applies on the server thread, and
     * only while no newer prompt has been given.
     */
    @EventHandler
    public void onChat(AsyncChatEvent event) {
        Player player = event.getPlayer();
        // Removing the prompt makes it single-use: only the first line after it is captured, and
        // later lines are broadcast.
        Integer prompt = searchPrompts.remove(player.getUniqueId());
        if (prompt == null) return;
        event.setCancelled(true);
        String query = PlainTextComponentSerializer.plainText().serialize(event.message()).trim();
        // The rest runs on the server thread, where the inventory API is used.
        Bukkit.getScheduler().runTask(this, () -> {
            EditSession session = sessions.get(player.getUniqueId());
            // Between the chat event and this task the session may have been replaced or a newer
            // prompt given; a stale answer is then dropped.
            if (session == null || session.catalogSearchSequence != prompt) return;
            session.catalogQuery = query;
            session.catalogPage = 0;
            views.openCatalog(player, session);
        });
    }
}
