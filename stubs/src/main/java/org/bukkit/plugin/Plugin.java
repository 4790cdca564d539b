// Stand-in for Paper 1.21's Plugin (see README).
package org.bukkit.plugin;

public interface Plugin {
}
