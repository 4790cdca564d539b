// Stand-in for Paper 1.21's PluginCommand: only the members that the plug-in and the stand-in
// server call (see README).
package org.bukkit.command;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

public final class PluginCommand extends Command {
    private final String permission;
    private CommandExecutor executor;

    public PluginCommand(String permission) { this.permission = permission; }

    public void setExecutor(CommandExecutor executor) { this.executor = executor; }

    /** Checks the command's permission first, as the server does, then runs the executor. */
    public boolean execute(CommandSender sender, String label, String[] args) {
        if (permission != null && !sender.hasPermission(permission)) {
            sender.sendMessage(Component.text("I'm sorry, but you do not have permission to perform this command.", NamedTextColor.RED));
            return true;
        }
        return executor.onCommand(sender, this, label, args);
    }
}
