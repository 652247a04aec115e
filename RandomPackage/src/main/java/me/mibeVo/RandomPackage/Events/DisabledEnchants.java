package me.mibeVo.RandomPackage.Events;

import java.util.ArrayList;

import me.mibeVo.RandomPackage.RandomPackage;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.server.PluginDisableEvent;

public class DisabledEnchants implements Listener {
	public static ArrayList<String> list = new ArrayList<String>();
	@EventHandler
	private void pluginDisableEvent(PluginDisableEvent event) {
		// Fires whenever any plugin is disabled; the list is cleared only when this one is.
		if(event.getPlugin() == RandomPackage.getPlugin()) list.clear();
	}
}
