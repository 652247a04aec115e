// Stand-in for the Bukkit 1.8 server API: creates plugin main classes and switches them on and off.
package org.bukkit.plugin.java;

import java.io.File;

import org.bukkit.Server;
import org.bukkit.plugin.PluginDescriptionFile;

public final class JavaPluginLoader {
	static final class Setup {
		final Server server;
		final PluginDescriptionFile description;
		final File dataFolder;
		final ClassLoader classLoader;

		Setup(Server server, PluginDescriptionFile description, File dataFolder, ClassLoader classLoader) {
			this.server = server;
			this.description = description;
			this.dataFolder = dataFolder;
			this.classLoader = classLoader;
		}
	}

	/** Read by the JavaPlugin constructor while the loader creates a main class. */
	static Setup pending;

	private JavaPluginLoader() {
	}

	/** Host: loads the main class named in the description and creates it, already set up. */
	public static JavaPlugin create(Server server, PluginDescriptionFile description, File dataFolder, ClassLoader loader) {
		Class<? extends JavaPlugin> mainClass;
		try {
			mainClass = Class.forName(description.getMain(), true, loader).asSubclass(JavaPlugin.class);
		} catch (ClassNotFoundException ex) {
			throw new IllegalArgumentException("Cannot find main class " + description.getMain(), ex);
		} catch (ClassCastException ex) {
			throw new IllegalArgumentException("Main class " + description.getMain() + " does not extend JavaPlugin", ex);
		}
		pending = new Setup(server, description, dataFolder, loader);
		try {
			return mainClass.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException ex) {
			throw new IllegalArgumentException("Cannot create " + description.getMain(), ex);
		} finally {
			pending = null;
		}
	}

	/** Host: true marks the plugin enabled and calls onEnable; false calls onDisable and marks it disabled. */
	public static void setEnabled(JavaPlugin plugin, boolean enabled) {
		plugin.setEnabled(enabled);
	}
}
