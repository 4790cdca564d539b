// Stand-in for Paper 1.21's CommandSender: only the members that the plug-in calls (see README).
package org.bukkit.command;

import net.kyori.adventure.audience.Audience;

public interface CommandSender extends Audience {
    boolean isOp();
    boolean hasPermission(String name);
}
