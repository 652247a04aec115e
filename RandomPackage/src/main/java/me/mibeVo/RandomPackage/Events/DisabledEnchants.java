package me.mibeVo.RandomPackage.Events;

import java.util.ArrayList;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.server.PluginDisableEvent;

public class DisabledEnchants implements Listener {
	public static ArrayList<String> list = new ArrayList<String>();
	@EventHandler
	private void pluginDisableEvent(PluginDisableEvent event) {
		// Fires whenever any plugin is disabled, not only this one.
		list.clear();
	}
}
