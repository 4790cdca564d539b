// Stand-in for Paper 1.21's Entity: only the members that the plug-in calls (see README).
package org.bukkit.entity;

import java.util.UUID;

public interface Entity {
    UUID getUniqueId();
}
