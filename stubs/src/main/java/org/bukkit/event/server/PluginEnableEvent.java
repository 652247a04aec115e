// Stand-in for the Bukkit 1.8 server API: a plugin was enabled (fired after its onEnable).
package org.bukkit.event.server;

import org.bukkit.plugin.Plugin;

public class PluginEnableEvent extends PluginEvent {
	public PluginEnableEvent(Plugin plugin) {
		super(plugin);
	}
}
