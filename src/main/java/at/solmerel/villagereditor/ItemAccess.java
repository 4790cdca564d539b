/*
 * Decides which item materials count as restricted in trades and whether a player may use them.
 * group() sorts a material by its name into spawn eggs, command blocks, bedrock or technical
 * items, or returns null for unrestricted ones. allowed() then accepts operators or any of three
 * permission nodes: the all node, the group node or the per-material node. registerPermissions
 * adds a per-material node, defaulting to false, for every restricted item.
 */
package at.solmerel.villagereditor;

import java.util.Arrays;
import java.util.Locale;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.permissions.Permission;
import org.bukkit.permissions.PermissionDefault;

final class ItemAccess {
    private static final String PREFIX = "villagereditor.items.";
    private static final String MATERIAL_PREFIX = PREFIX + "material.";
    private static final Set<String> COMMAND_BLOCKS = Set.of("COMMAND_BLOCK", "CHAIN_COMMAND_BLOCK",
            "REPEATING_COMMAND_BLOCK", "COMMAND_BLOCK_MINECART");
    private static final Set<String> TECHNICAL_ITEMS = Set.of("BARRIER", "LIGHT", "STRUCTURE_BLOCK",
            "STRUCTURE_VOID", "JIGSAW", "DEBUG_STICK", "KNOWLEDGE_BOOK", "SPAWNER", "TRIAL_SPAWNER", "VAULT",
            "END_PORTAL_FRAME", "REINFORCED_DEEPSLATE", "PETRIFIED_OAK_SLAB", "BUDDING_AMETHYST", "FROGSPAWN",
            "SUSPICIOUS_SAND", "SUSPICIOUS_GRAVEL", "INFESTED_STONE", "INFESTED_COBBLESTONE",
            "INFESTED_STONE_BRICKS", "INFESTED_MOSSY_STONE_BRICKS", "INFESTED_CRACKED_STONE_BRICKS",
            "INFESTED_CHISELED_STONE_BRICKS", "INFESTED_DEEPSLATE", "PLAYER_HEAD");

    private ItemAccess() {}

    /**
     * The returned group becomes the last part of a permission node, e.g. VILLAGER_SPAWN_EGG
     * matches the suffix test first and yields villagereditor.items.spawn_eggs.
     */
    static String group(Material material) {
        String name = material.name();
        if (name.endsWith("_SPAWN_EGG")) return "spawn_eggs";
        if (COMMAND_BLOCKS.contains(name)) return "command_blocks";
        if (name.equals("BEDROCK")) return "bedrock";
        if (TECHNICAL_ITEMS.contains(name)) return "technical";
        return null;
    }

    static boolean restricted(Material material) { return group(material) != null; }
    static String materialPermission(Material material) {
        // For example BEDROCK maps to villagereditor.items.material.bedrock.
        return MATERIAL_PREFIX + material.name().toLowerCase(Locale.ROOT);
    }

    static boolean allowed(Player player, Material material) {
        String group = group(material);
        // Unrestricted materials return true at once without any permission lookup.
        return group == null || player.isOp() || player.hasPermission(PREFIX + "all")
                || player.hasPermission(PREFIX + group) || player.hasPermission(materialPermission(material));
    }

    static boolean hasRestrictedAccess(Player player) {
        // Scans every item material and is true as soon as one restricted material is allowed for
        // the player.
        return Arrays.stream(Material.values()).filter(Material::isItem)
                .anyMatch(material -> restricted(material) && allowed(player, material));
    }

    static boolean hasSpawnEggAccess(Player player) {
        return Arrays.stream(Material.values()).filter(Material::isItem)
                .filter(material -> material.name().endsWith("_SPAWN_EGG"))
                .anyMatch(material -> allowed(player, material));
    }

    static void registerPermissions() {
        for (Material material : Material.values()) {
            if (!material.isItem() || !restricted(material)) continue;
            String node = materialPermission(material);
            // Skips nodes that already exist, because the plugin manager rejects adding a
            // permission twice; this lets the method run more than once.
            if (Bukkit.getPluginManager().getPermission(node) == null) {
                Bukkit.getPluginManager().addPermission(new Permission(node,
                        "Use " + material.name().toLowerCase(Locale.ROOT) + " in villager trades.",
                        PermissionDefault.FALSE));
            }
        }
    }
}
