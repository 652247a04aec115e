// Stand-in for the Bukkit 1.8 server API: a plugin.
package org.bukkit.plugin;

import java.io.File;
import java.io.InputStream;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;

/**
 * Bukkit's Plugin also declares onLoad, reloadConfig and getLogger.
 */
public interface Plugin {
	String getName();

	PluginDescriptionFile getDescription();

	File getDataFolder();

	FileConfiguration getConfig();

	void saveConfig();

	void saveDefaultConfig();

	void saveResource(String resourcePath, boolean replace);

	InputStream getResource(String filename);

	Server getServer();

	boolean isEnabled();

	void onEnable();

	void onDisable();
}
