// Stand-in for Paper 1.21's PluginManager: only the members that the plug-in calls (see README).
package org.bukkit.plugin;

import org.bukkit.event.Listener;
import org.bukkit.permissions.Permission;

public interface PluginManager {
    Permission getPermission(String name);
    void addPermission(Permission permission);
    void registerEvents(Listener listener, Plugin plugin);
}
