// Stand-in for Paper 1.21's JavaPlugin: only the members that the plug-in calls (see README).
package org.bukkit.plugin.java;

import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
    private final Logger logger = Logger.getLogger(getClass().getSimpleName());

    public void onEnable() {}
    public Logger getLogger() { return logger; }
    public PluginCommand getCommand(String name) { return Bukkit.getServer().getPluginCommand(name); }
}
