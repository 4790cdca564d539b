// Stand-in for Paper 1.21's Keyed (see README).
package org.bukkit;

public interface Keyed {
    NamespacedKey getKey();
}
