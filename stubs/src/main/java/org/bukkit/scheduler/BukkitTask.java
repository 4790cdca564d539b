// Stand-in for Paper 1.21's BukkitTask (see README).
package org.bukkit.scheduler;

public interface BukkitTask {
}
