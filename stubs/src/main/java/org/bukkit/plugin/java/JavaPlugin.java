// Stand-in for the Bukkit 1.8 server API: the base class of a plugin's main class.
package org.bukkit.plugin.java;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

/**
 * Created by the plugin manager, which gives it its description, its data folder
 * {@code <server root>/plugins/<name>} and the class loader it reads its resources from.
 */
public abstract class JavaPlugin implements Plugin, CommandExecutor {
	private Server server;
	private PluginDescriptionFile description;
	private File dataFolder;
	private ClassLoader classLoader;
	private boolean enabled;
	private FileConfiguration config;
	private final Map<String, PluginCommand> commands = new LinkedHashMap<String, PluginCommand>();

	public JavaPlugin() {
		JavaPluginLoader.Setup setup = JavaPluginLoader.pending;
		if (setup == null) {
			return;
		}
		server = setup.server;
		description = setup.description;
		dataFolder = setup.dataFolder;
		classLoader = setup.classLoader;
		for (Map.Entry<String, Map<String, Object>> entry : description.getCommands().entrySet()) {
			PluginCommand command = new PluginCommand(entry.getKey(), this);
			Map<String, Object> p = entry.getValue();
			Object aliases = p.get("aliases");
			if (aliases instanceof List) {
				List<String> list = new ArrayList<String>();
				for (Object alias : (List<?>) aliases) {
					list.add(String.valueOf(alias));
				}
				command.setAliases(list);
			} else if (aliases != null) {
				command.setAliases(Collections.singletonList(String.valueOf(aliases)));
			}
			if (p.get("usage") != null) {
				command.setUsage(String.valueOf(p.get("usage")));
			}
			commands.put(entry.getKey().toLowerCase(), command);
		}
	}

	final void setEnabled(boolean enabled) {
		if (this.enabled == enabled) {
			return;
		}
		if (enabled) {
			this.enabled = true;
			onEnable();
		} else {
			try {
				onDisable();
			} finally {
				this.enabled = false;
			}
		}
	}

	@Override
	public void onEnable() {
	}

	@Override
	public void onDisable() {
	}

	@Override
	public final boolean isEnabled() {
		return enabled;
	}

	@Override
	public final String getName() {
		return description.getName();
	}

	@Override
	public final PluginDescriptionFile getDescription() {
		return description;
	}

	@Override
	public final Server getServer() {
		return server;
	}

	@Override
	public final File getDataFolder() {
		return dataFolder;
	}

	/** The command with this name or alias from plugin.yml, or null. */
	public PluginCommand getCommand(String name) {
		String key = name.toLowerCase();
		PluginCommand command = commands.get(key);
		if (command != null) {
			return command;
		}
		for (PluginCommand c : commands.values()) {
			for (String alias : c.getAliases()) {
				if (alias.equalsIgnoreCase(key)) {
					return c;
				}
			}
		}
		return null;
	}

	/** The default executor: does nothing and returns false. */
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}

	/**
	 * config.yml in the data folder, loaded on first use; while that file does not exist, the
	 * plugin's own config.yml resource is read instead (empty if there is none).
	 */
	@Override
	public FileConfiguration getConfig() {
		if (config == null) {
			reloadConfig();
		}
		return config;
	}

	public void reloadConfig() {
		File file = new File(dataFolder, "config.yml");
		if (file.exists()) {
			config = YamlConfiguration.loadConfiguration(file);
			return;
		}
		YamlConfiguration fallback = new YamlConfiguration();
		InputStream in = getResource("config.yml");
		if (in != null) {
			try (InputStream stream = in) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				for (int n; (n = stream.read(buffer)) > 0;) {
					out.write(buffer, 0, n);
				}
				fallback.loadFromString(new String(out.toByteArray(), StandardCharsets.UTF_8));
			} catch (IOException | InvalidConfigurationException ex) {
				System.err.println("Cannot load the config.yml resource of " + getName() + ": " + ex);
			}
		}
		config = fallback;
	}

	@Override
	public void saveConfig() {
		try {
			getConfig().save(new File(dataFolder, "config.yml"));
		} catch (IOException ex) {
			System.err.println("Could not save config.yml of " + getName() + ": " + ex);
		}
	}

	/** Copies the config.yml resource into the data folder unless the file exists. */
	@Override
	public void saveDefaultConfig() {
		if (!new File(dataFolder, "config.yml").exists()) {
			saveResource("config.yml", false);
		}
	}

	/**
	 * Copies a resource of the plugin into the data folder (same relative path) unless the file
	 * exists and replace is false. An unknown resource throws IllegalArgumentException.
	 */
	@Override
	public void saveResource(String resourcePath, boolean replace) {
		if (resourcePath == null || resourcePath.isEmpty()) {
			throw new IllegalArgumentException("ResourcePath cannot be null or empty");
		}
		resourcePath = resourcePath.replace('\\', '/');
		InputStream in = getResource(resourcePath);
		if (in == null) {
			throw new IllegalArgumentException("The embedded resource '" + resourcePath + "' cannot be found");
		}
		File outFile = new File(dataFolder, resourcePath);
		try (InputStream stream = in) {
			if (outFile.exists() && !replace) {
				System.err.println("Could not save " + outFile.getName() + " to " + outFile + " because " + outFile.getName() + " already exists.");
				return;
			}
			outFile.getParentFile().mkdirs();
			Files.copy(stream, outFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException ex) {
			System.err.println("Could not save " + outFile.getName() + " to " + outFile + ": " + ex);
		}
	}

	/** The plugin's resource from its class loader, or null. */
	@Override
	public InputStream getResource(String filename) {
		if (filename == null) {
			throw new IllegalArgumentException("Filename cannot be null");
		}
		try {
			URL url = classLoader.getResource(filename);
			if (url == null) {
				return null;
			}
			URLConnection connection = url.openConnection();
			connection.setUseCaches(false);
			return connection.getInputStream();
		} catch (IOException ex) {
			return null;
		}
	}

	protected final ClassLoader getClassLoader() {
		return classLoader;
	}

	@Override
	public String toString() {
		return description == null ? getClass().getName() : description.getName();
	}
}
