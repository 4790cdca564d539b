/*
 * Checks startup and the command's guards: item permissions exist with a false default, the
 * command opens the trades for the looked-at villager, and refusals come for a missing villager, a
 * non-player sender and a player without permission. ItemCatalog.filter is also called directly to
 * check category, query and restricted-item rules.
 */
package at.solmerel.villagereditor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.permissions.PermissionDefault;
import org.junit.jupiter.api.Test;

class StartTest extends ConsoleTest {
    @Test
    void enableRegistersItemPermissionsAndTheCommandOpensTheTrades() {
        assertEquals(PermissionDefault.FALSE, server.getPermission("villagereditor.items.material.bedrock").getDefault());
        String out = play("/villagereditor");
        shows(out, "[VillagerEditor » Trades]");
        shows(slot(out, 1), "Profession: Farmer");
        for (int i = 0; i < recipes().size(); i++) {
            int max = recipes().get(i).getMaxUses();
            // Trade icons start at slot 10, one per recipe in order, each showing full
            // availability.
            shows(slot(out, 10 + i), "Trade #" + (i + 1) + " | • " + recipes().get(i).getIngredients().get(0).getAmount() + "x");
            shows(slot(out, 10 + i), "Available: " + max + " / " + max);
        }
    }

    @Test
    void commandRefusesWithoutAVillagerAPlayerOrItsPermission() {
        assertEquals("Look at a villager within 5 blocks.\n", play("look none", "/villagereditor"));
        StringBuilder console = new StringBuilder();
        // A sender that is not a Player, so onCommand refuses before looking for a villager.
        CommandSender sender = new CommandSender() {
            @Override public boolean isOp() { return true; }
            @Override public boolean hasPermission(String name) { return true; }
            @Override public void sendMessage(Component message) {
                console.append(PlainTextComponentSerializer.plainText().serialize(message));
            }
        };
        server.getPluginCommand("villagereditor").execute(sender, "villagereditor", new String[0]);
        assertEquals("Only players can edit villagers.", console.toString());
        shows(play("look villager", "op off", "/villagereditor"), "do not have permission");
    }

    @Test
    void catalogFilterKeepsCategoryQueryAndTheRestrictedItemsThePlayerMayUse() {
        List<Material> food = ItemCatalog.filter(server.steve, ItemCatalog.Category.FOOD, "", false);
        assertTrue(food.contains(Material.BREAD) && !food.contains(Material.STONE), food.toString());
        // The query is lowercased, has underscores turned into spaces and is trimmed, so "
        // Diamond_Sword" matches only DIAMOND_SWORD.
        assertEquals(List.of(Material.DIAMOND_SWORD), ItemCatalog.filter(server.steve, ItemCatalog.Category.ALL, " Diamond_Sword", false));
        assertEquals(List.of(Material.IRON_PICKAXE), ItemCatalog.filter(server.steve, ItemCatalog.Category.TOOLS, "iron p", false));
        assertEquals(List.of(), ItemCatalog.filter(server.steve, ItemCatalog.Category.ALL, "bedrock", false));
        assertEquals(List.of(Material.BEDROCK), ItemCatalog.filter(server.steve, ItemCatalog.Category.ALL, "bedrock", true));
        // Once the player is no longer an operator, bedrock needs its own material permission.
        play("op off");
        assertEquals(List.of(), ItemCatalog.filter(server.steve, ItemCatalog.Category.ALL, "bedrock", true));
        play("perm villagereditor.items.material.bedrock on");
        assertEquals(List.of(Material.BEDROCK), ItemCatalog.filter(server.steve, ItemCatalog.Category.ALL, "bedrock", true));
        // Spawn eggs stay out even with restricted items included, until a broader permission is
        // granted.
        assertFalse(ItemCatalog.filter(server.steve, ItemCatalog.Category.SPAWN_EGGS, "", true).contains(Material.ZOMBIE_SPAWN_EGG));
        play("perm villagereditor.items.all on");
        assertTrue(ItemCatalog.filter(server.steve, ItemCatalog.Category.SPAWN_EGGS, "", true).contains(Material.ZOMBIE_SPAWN_EGG));
    }
}
