// Stand-in for Paper 1.21's BukkitScheduler: only the members that the plug-in calls (see README).
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public interface BukkitScheduler {
    BukkitTask runTask(Plugin plugin, Runnable task);
}
