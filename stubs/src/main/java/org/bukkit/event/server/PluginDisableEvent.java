// Stand-in for the Bukkit 1.8 server API: a plugin is being disabled (fired before its onDisable).
package org.bukkit.event.server;

import org.bukkit.plugin.Plugin;

public class PluginDisableEvent extends PluginEvent {
	public PluginDisableEvent(Plugin plugin) {
		super(plugin);
	}
}
