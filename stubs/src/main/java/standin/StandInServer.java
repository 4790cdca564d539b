// Stand-in for the Paper server, the host's part only: it loads the plug-in from plugin.yml as Paper
// does, puts Steve (an op) and a farmer villager in front of him, and lets a person play from the
// console, one line at a time (see README).
package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;
import java.util.stream.Collectors;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Villager;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.MerchantRecipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.permissions.Permission;
import org.bukkit.permissions.PermissionDefault;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;
import org.yaml.snakeyaml.Yaml;

import io.papermc.paper.event.player.AsyncChatEvent;

/**
 * Unlike Paper, all runs on the console thread, and scheduled tasks wait only until the current
 * line ends.
 */
public final class StandInServer implements Server, PluginManager, BukkitScheduler {
    static final String LINES = "Lines: /<command> [args], click <slot> [left|right|shift_left|shift_right], chat <text>,"
            + " close, give <material> [amount], op on|off, perm <node> on|off, look villager|none, trade <n>, villager";

    public final StandInPlayer steve = new StandInPlayer();
    public final StandInVillager villager = new StandInVillager(Villager.Profession.FARMER, 2);
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<String, Permission> permissions = new HashMap<>();
    private final List<Map.Entry<Listener, Method>> handlers = new ArrayList<>();
    private final Queue<Runnable> tasks = new ArrayDeque<>();

    /** Reads plugin.yml from the classpath, registers its permissions and commands, then enables the plug-in. */
    @SuppressWarnings("unchecked")
    public StandInServer() throws ReflectiveOperationException, IOException {
        Bukkit.setServer(this);
        // Permission defaults parse only as enum names, spaces becoming underscores, so Paper
        // spellings such as notop or !op fail here; only onEnable runs, with no onLoad first.
        Map<String, Object> description;
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        ((Map<String, Map<String, Object>>) description.getOrDefault("permissions", Map.of())).forEach((node, entry) ->
                addPermission(new Permission(node, (String) entry.get("description"), PermissionDefault.valueOf(
                        String.valueOf(entry.getOrDefault("default", "op")).toUpperCase(Locale.ROOT).replace(' ', '_')))));
        ((Map<String, Map<String, Object>>) description.getOrDefault("commands", Map.of())).forEach((name, entry) ->
                commands.put(name, new PluginCommand((String) entry.get("permission"))));
        ((JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance()).onEnable();
        steve.target = villager;
    }

    public static void main(String[] args) throws Exception {
        PrintStream out = new PrintStream(System.out, true, StandardCharsets.UTF_8);
        StandInServer server = new StandInServer();
        out.println("Steve (an op) is looking at a farmer villager. " + LINES);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            try {
                out.print(server.run(line));
            } catch (RuntimeException exception) {
                exception.printStackTrace();
            }
        }
    }

    /** Runs one console line, then the queued tasks, and returns what Steve got. */
    public String run(String line) {
        StringBuilder out = new StringBuilder();
        String[] words = line.trim().split(" +");
        try {
            if (words[0].startsWith("/")) {
                PluginCommand command = commands.get(words[0].substring(1));
                // The executor's result is dropped, where Paper sends the command's usage when it
                // returns false.
                if (command == null) out.append("Unknown command.\n");
                else command.execute(steve, words[0].substring(1), Arrays.copyOfRange(words, 1, words.length));
            } else {
                switch (words[0]) {
                    case "click" -> click(Integer.parseInt(words[1]),
                            words.length > 2 ? ClickType.valueOf(words[2].toUpperCase(Locale.ROOT)) : ClickType.LEFT, out);
                    // Called synchronously and echoed only here; Paper fires chat events off the
                    // main thread and shows the text to each viewer.
                    case "chat" -> {
                        String text = line.trim().substring(4).trim();
                        AsyncChatEvent event = new AsyncChatEvent(steve, Component.text(text));
                        call(event);
                        if (!event.isCancelled()) out.append("<Steve> ").append(text).append('\n');
                    }
                    case "close" -> steve.closeInventory();
                    case "give" -> steve.inventory.add(new ItemStack(Material.valueOf(words[1].toUpperCase(Locale.ROOT)),
                            words.length > 2 ? Integer.parseInt(words[2]) : 1));
                    case "op" -> steve.op = on(words[1]);
                    case "perm" -> steve.permissions.put(words[1], on(words[2]));
                    case "look" -> steve.target = switch (words[1]) {
                        case "villager" -> villager;
                        case "none" -> null;
                        default -> throw new IllegalArgumentException(words[1]);
                    };
                    // A trade only adds a use: no items change hands and the villager gains no
                    // experience.
                    case "trade" -> {
                        MerchantRecipe recipe = villager.getRecipes().get(Integer.parseInt(words[1]) - 1);
                        if (recipe.getUses() >= recipe.getMaxUses()) out.append("That trade is sold out.\n");
                        else recipe.setUses(recipe.getUses() + 1);
                    }
                    case "villager" -> describeVillager(out);
                    default -> out.append(LINES).append('\n');
                }
            }
        } catch (IllegalArgumentException | IndexOutOfBoundsException exception) {
            out.append(LINES).append('\n');
        }
        while (!tasks.isEmpty()) tasks.poll().run();
        steve.messages.forEach(message -> out.append(plain(message)).append('\n'));
        steve.messages.clear();
        if (steve.open != null) describeInventory(steve.open, out);
        return out.toString();
    }

    private static boolean on(String word) {
        if (!word.equals("on") && !word.equals("off")) throw new IllegalArgumentException(word);
        return word.equals("on");
    }

    /** As in the game: an uncancelled click on a menu slot moves its item into Steve's inventory. */
    private void click(int slot, ClickType type, StringBuilder out) {
        StandInInventory top = steve.open;
        if (top == null) {
            out.append("No inventory is open.\n");
            return;
        }
        InventoryClickEvent event = new InventoryClickEvent(steve, slot, type);
        call(event);
        // Every click type moves the whole stack the same way, unlike the game, where a plain
        // click picks it up onto the cursor.
        if (!event.isCancelled() && slot < top.getSize() && top.getContents()[slot] != null) {
            steve.inventory.add(top.getContents()[slot]);
            top.setItem(slot, null);
        }
    }

    private void call(Event event) {
        // Handlers run in registration order with no priorities or ignoreCancelled, and one that
        // throws stops the rest of the line, where Paper logs it and calls the others.
        for (Map.Entry<Listener, Method> handler : handlers) {
            if (!handler.getValue().getParameterTypes()[0].isInstance(event)) continue;
            try {
                handler.getValue().invoke(handler.getKey(), event);
            } catch (InvocationTargetException exception) {
                throw new IllegalStateException("Event handler failed", exception.getCause());
            } catch (IllegalAccessException exception) {
                throw new IllegalStateException(exception);
            }
        }
    }

    private void describeVillager(StringBuilder out) {
        out.append("Villager: ").append(villager.getProfession().getKey().getKey()).append(", level ")
                .append(villager.getVillagerLevel()).append(", experience ").append(villager.getVillagerExperience()).append('\n');
        List<MerchantRecipe> recipes = villager.getRecipes();
        for (int i = 0; i < recipes.size(); i++) {
            MerchantRecipe recipe = recipes.get(i);
            out.append("  #").append(i + 1).append(' ')
                    .append(recipe.getIngredients().stream().map(StandInServer::stack).collect(Collectors.joining(" + ")))
                    .append(" -> ").append(stack(recipe.getResult())).append(", uses ").append(recipe.getUses())
                    .append(" / ").append(recipe.getMaxUses() == Integer.MAX_VALUE ? "unlimited" : recipe.getMaxUses()).append('\n');
        }
    }

    /** Every slot but the plain panes, whose name is blank: slot, material, amount, a star for glint, name and lore. */
    private static void describeInventory(StandInInventory inventory, StringBuilder out) {
        out.append("[").append(plain(inventory.title)).append("]\n");
        ItemStack[] items = inventory.getContents();
        for (int slot = 0; slot < items.length; slot++) {
            ItemStack item = items[slot];
            ItemMeta meta = item == null ? null : item.getItemMeta();
            if (meta == null || meta.customName() != null && plain(meta.customName()).isBlank()) continue;
            out.append(String.format("%2d ", slot)).append(stack(item)).append(meta.getEnchantmentGlintOverride() ? " *" : "");
            if (meta.customName() != null) out.append(" \"").append(plain(meta.customName())).append('"');
            if (meta.lore() != null) meta.lore().forEach(lore -> out.append(" | ").append(plain(lore)));
            out.append('\n');
        }
    }

    private static String stack(ItemStack item) { return item.getAmount() + " " + item.getType(); }
    private static String plain(Component component) { return PlainTextComponentSerializer.plainText().serialize(component); }

    @Override
    public Inventory createInventory(InventoryHolder owner, int size, Component title) {
        return new StandInInventory(owner, size, title);
    }

    @Override public PluginManager getPluginManager() { return this; }
    @Override public BukkitScheduler getScheduler() { return this; }
    @Override public PluginCommand getPluginCommand(String name) { return commands.get(name); }

    @Override public Entity getEntity(UUID uuid) { return villager.getUniqueId().equals(uuid) ? villager : null; }

    @Override public Permission getPermission(String name) { return permissions.get(name); }

    @Override
    public void addPermission(Permission permission) {
        if (permissions.putIfAbsent(permission.getName(), permission) != null) {
            throw new IllegalArgumentException("The permission " + permission.getName() + " is already defined.");
        }
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // Only methods declared on the listener's own class count; Bukkit also takes inherited
        // public ones.
        for (Method method : listener.getClass().getDeclaredMethods()) {
            if (!method.isAnnotationPresent(EventHandler.class)) continue;
            method.setAccessible(true);
            handlers.add(Map.entry(listener, method));
        }
    }

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        tasks.add(task);
        return new BukkitTask() {};
    }
}
