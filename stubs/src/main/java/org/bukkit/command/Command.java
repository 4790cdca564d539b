// Stand-in for Paper 1.21's Command (see README).
package org.bukkit.command;

public abstract class Command {
}
