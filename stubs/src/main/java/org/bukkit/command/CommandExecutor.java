// Stand-in for Paper 1.21's CommandExecutor (see README).
package org.bukkit.command;

public interface CommandExecutor {
    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
