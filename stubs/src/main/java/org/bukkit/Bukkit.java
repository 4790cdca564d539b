// Stand-in for Paper 1.21's Bukkit: only the members that the plug-in calls (see README).
package org.bukkit;

import java.util.UUID;

import net.kyori.adventure.text.Component;

import org.bukkit.entity.Entity;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
    private static Server server;

    private Bukkit() {}

    public static Server getServer() { return server; }
    /**
     * Replaces any server already set; Bukkit refuses to set it twice.
     */
    public static void setServer(Server server) { Bukkit.server = server; }
    public static Inventory createInventory(InventoryHolder owner, int size, Component title) {
        return server.createInventory(owner, size, title);
    }
    public static PluginManager getPluginManager() { return server.getPluginManager(); }
    public static BukkitScheduler getScheduler() { return server.getScheduler(); }
    public static Entity getEntity(UUID uuid) { return server.getEntity(uuid); }
}
