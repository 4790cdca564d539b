// Stand-in for Paper 1.21's Permission: only the members that the plug-in and the stand-in server
// call (see README).
package org.bukkit.permissions;

public class Permission {
    private final String name;
    private final PermissionDefault defaultValue;

    public Permission(String name, String description, PermissionDefault defaultValue) {
        this.name = name; this.defaultValue = defaultValue;
    }

    public String getName() { return name; }
    public PermissionDefault getDefault() { return defaultValue; }
}
