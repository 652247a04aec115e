// Stand-in for the Bukkit 1.8 server API: a YAML configuration, read and written with SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.NoSuchFileException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.inventory.ItemStack;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;
import org.yaml.snakeyaml.error.YAMLException;
import org.yaml.snakeyaml.representer.Representer;

/**
 * Nested maps become sections and every key becomes a string (a key 0 reads as "0"). Item stacks
 * are written as maps marked "==": org.bukkit.inventory.ItemStack and read back as stacks.
 */
public class YamlConfiguration extends FileConfiguration {
	private static Yaml yaml() {
		DumperOptions dump = new DumperOptions();
		dump.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		dump.setIndent(2);
		dump.setAllowUnicode(true);
		dump.setWidth(Integer.MAX_VALUE);
		LoaderOptions load = new LoaderOptions();
		return new Yaml(new SafeConstructor(load), new Representer(dump), dump, load);
	}

	/** Loads the file; a missing file gives an empty configuration, an unreadable one is reported on stderr. */
	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		try {
			config.load(file);
		} catch (FileNotFoundException | NoSuchFileException ex) {
			// a missing file is an empty configuration
		} catch (IOException | InvalidConfigurationException ex) {
			// Prints the failure to stderr, unlike Bukkit, which logs it at SEVERE level through
			// the server logger.
			System.err.println("Cannot load " + file + ": " + ex);
		}
		return config;
	}

	@Override
	public void loadFromString(String contents) throws InvalidConfigurationException {
		for (String key : new ArrayList<String>(getKeys(false))) {
			set(key, null);
		}
		Object root;
		try {
			root = yaml().load(contents);
		} catch (YAMLException ex) {
			throw new InvalidConfigurationException(ex.getMessage(), ex);
		}
		if (root == null) {
			return;
		}
		if (!(root instanceof Map)) {
			throw new InvalidConfigurationException("Top level is not a Map.");
		}
		fill(this, (Map<?, ?>) root);
	}

	private static void fill(ConfigurationSection section, Map<?, ?> map) {
		for (Map.Entry<?, ?> entry : map.entrySet()) {
			String key = String.valueOf(entry.getKey());
			Object value = entry.getValue();
			if (value instanceof Map && !isItemStack(value)) {
				fill(section.createSection(key), (Map<?, ?>) value);
			} else {
				section.set(key, fromYaml(value));
			}
		}
	}

	private static boolean isItemStack(Object value) {
		// Only maps marked as item stacks become objects again, unlike Bukkit, whose loader
		// rebuilds any class registered for configuration serialization from its "==" value.
		return value instanceof Map && ItemStack.class.getName().equals(((Map<?, ?>) value).get("=="));
	}

	private static Object fromYaml(Object value) {
		if (isItemStack(value)) {
			return ItemStack.deserialize((Map<?, ?>) value);
		}
		if (value instanceof List) {
			List<Object> list = new ArrayList<Object>();
			for (Object o : (List<?>) value) {
				list.add(fromYaml(o));
			}
			return list;
		}
		return value;
	}

	private static Object toYaml(Object value) {
		if (value instanceof ConfigurationSection) {
			Map<String, Object> map = new LinkedHashMap<String, Object>();
			ConfigurationSection section = (ConfigurationSection) value;
			for (String key : section.getKeys(false)) {
				map.put(key, toYaml(section.get(key)));
			}
			return map;
		}
		if (value instanceof ItemStack) {
			return ((ItemStack) value).serialize();
		}
		if (value instanceof List) {
			List<Object> list = new ArrayList<Object>();
			for (Object o : (List<?>) value) {
				list.add(toYaml(o));
			}
			return list;
		}
		if (value instanceof Map) {
			Map<Object, Object> map = new LinkedHashMap<Object, Object>();
			for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
				map.put(entry.getKey(), toYaml(entry.getValue()));
			}
			return map;
		}
		return value;
	}

	@Override
	public String saveToString() {
		if (getKeys(false).isEmpty()) {
			return "";
		}
		// Writes no header comment block, unlike Bukkit, which puts the options' header lines
		// before the YAML and reads them back on load.
		return yaml().dump(toYaml(this));
	}
}
