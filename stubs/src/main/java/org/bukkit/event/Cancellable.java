// Stand-in for Paper 1.21's Cancellable (see README).
package org.bukkit.event;

public interface Cancellable {
    boolean isCancelled();
    void setCancelled(boolean cancel);
}
