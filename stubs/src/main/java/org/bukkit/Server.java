// Stand-in for Paper 1.21's Server: only the members that the plug-in calls (see README).
package org.bukkit;

import java.util.UUID;

import net.kyori.adventure.text.Component;

import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Entity;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {
    Inventory createInventory(InventoryHolder owner, int size, Component title);
    PluginManager getPluginManager();
    BukkitScheduler getScheduler();
    Entity getEntity(UUID uuid);
    PluginCommand getPluginCommand(String name);
}
