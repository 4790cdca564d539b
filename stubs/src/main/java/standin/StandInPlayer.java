// Stand-in for the server's player, Steve: he keeps his messages, permissions, op flag, inventory,
// open menu and the entity he is looking at (see README).
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.permissions.Permission;

public final class StandInPlayer implements Player {
    private final UUID id = UUID.randomUUID();
    private final StandInInventory crafting = new StandInInventory(null, 5, Component.text("Crafting"));
    final StandInInventory inventory = new StandInInventory(null, 36, Component.text("Inventory"));
    final List<Component> messages = new ArrayList<>();
    final Map<String, Boolean> permissions = new HashMap<>();
    boolean op = true;
    Entity target;
    StandInInventory open;

    @Override public UUID getUniqueId() { return id; }
    @Override public PlayerInventory getInventory() { return inventory; }
    @Override public Entity getTargetEntity(int maxDistance) { return target; }
    @Override public boolean isOp() { return op; }

    @Override
    public InventoryView openInventory(Inventory inventory) {
        open = (StandInInventory) inventory;
        return getOpenInventory();
    }

    @Override
    public InventoryView getOpenInventory() {
        Inventory top = open == null ? crafting : open;
        return () -> top;
    }

    @Override public void closeInventory() { open = null; }

    /** What was set on Steve, else the registered permission's default, else whether he is an op. */
    @Override
    public boolean hasPermission(String name) {
        Boolean set = permissions.get(name);
        if (set != null) return set;
        Permission permission = Bukkit.getPluginManager().getPermission(name);
        return permission == null ? op : permission.getDefault().getValue(op);
    }

    @Override public void sendMessage(Component message) { messages.add(message); }
}
