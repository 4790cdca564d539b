// Stand-in for Paper 1.21's NamespacedKey: only the members that the plug-in calls (see README).
package org.bukkit;

public final class NamespacedKey {
    private final String namespace, key;

    private NamespacedKey(String namespace, String key) { this.namespace = namespace; this.key = key; }

    public static NamespacedKey minecraft(String key) { return new NamespacedKey("minecraft", key); }
    public String getKey() { return key; }
    @Override public String toString() { return namespace + ":" + key; }
}
