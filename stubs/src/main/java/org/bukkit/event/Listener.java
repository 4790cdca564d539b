// Stand-in for Paper 1.21's Listener (see README).
package org.bukkit.event;

public interface Listener {
}
