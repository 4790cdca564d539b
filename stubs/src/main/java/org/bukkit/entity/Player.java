// Stand-in for Paper 1.21's Player: only the members that the plug-in calls (see README).
package org.bukkit.entity;

import org.bukkit.command.CommandSender;

public interface Player extends HumanEntity, CommandSender {
    Entity getTargetEntity(int maxDistance);
}
