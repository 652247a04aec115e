// Stand-in for the Bukkit 1.8 server API: a section of configuration values, addressed by '.'-separated paths.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.inventory.ItemStack;

/**
 * Keys are strings. A missing value gives null, 0, false or an empty list; set(path, null) removes
 * the value.
 */
public class ConfigurationSection {
	private final Map<String, Object> map = new LinkedHashMap<String, Object>();

	public ConfigurationSection() {
	}

	/** The keys of this section; deep adds the paths of all nested values. */
	public Set<String> getKeys(boolean deep) {
		Set<String> keys = new LinkedHashSet<String>();
		for (Map.Entry<String, Object> entry : map.entrySet()) {
			keys.add(entry.getKey());
			if (deep && entry.getValue() instanceof ConfigurationSection) {
				for (String sub : ((ConfigurationSection) entry.getValue()).getKeys(true)) {
					keys.add(entry.getKey() + "." + sub);
				}
			}
		}
		return keys;
	}

	public boolean contains(String path) {
		return get(path) != null;
	}

	public boolean isSet(String path) {
		return get(path) != null;
	}

	public Object get(String path) {
		return get(path, null);
	}

	/** The value at the path; "" is this section. */
	public Object get(String path, Object def) {
		if (path.isEmpty()) {
			return this;
		}
		ConfigurationSection section = this;
		String[] parts = path.split("\\.", -1);
		for (int i = 0; i < parts.length - 1; i++) {
			Object child = section.map.get(parts[i]);
			if (!(child instanceof ConfigurationSection)) {
				return def;
			}
			section = (ConfigurationSection) child;
		}
		Object value = section.map.get(parts[parts.length - 1]);
		return value == null ? def : value;
	}

	/** Sets the value, creating sections along the path; null removes it. */
	public void set(String path, Object value) {
		ConfigurationSection section = this;
		String[] parts = path.split("\\.", -1);
		for (int i = 0; i < parts.length - 1; i++) {
			Object child = section.map.get(parts[i]);
			if (!(child instanceof ConfigurationSection)) {
				if (value == null) {
					return;
				}
				child = new ConfigurationSection();
				section.map.put(parts[i], child);
			}
			section = (ConfigurationSection) child;
		}
		String key = parts[parts.length - 1];
		if (value == null) {
			section.map.remove(key);
		} else {
			section.map.put(key, value);
		}
	}

	/** Creates an empty section at the path, replacing what was there. */
	public ConfigurationSection createSection(String path) {
		ConfigurationSection section = new ConfigurationSection();
		set(path, section);
		return section;
	}

	public ConfigurationSection getConfigurationSection(String path) {
		Object value = get(path);
		return value instanceof ConfigurationSection ? (ConfigurationSection) value : null;
	}

	public boolean isConfigurationSection(String path) {
		return get(path) instanceof ConfigurationSection;
	}

	public String getString(String path) {
		return getString(path, null);
	}

	/** Any value as text (a number gives its digits). */
	public String getString(String path, String def) {
		Object value = get(path);
		return value == null ? def : value.toString();
	}

	public int getInt(String path) {
		return getInt(path, 0);
	}

	/** A number's int value; anything else gives def. */
	public int getInt(String path, int def) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).intValue() : def;
	}

	public double getDouble(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).doubleValue() : 0;
	}

	public boolean getBoolean(String path) {
		return getBoolean(path, false);
	}

	public boolean getBoolean(String path, boolean def) {
		Object value = get(path);
		return value instanceof Boolean ? (Boolean) value : def;
	}

	public List<?> getList(String path) {
		Object value = get(path);
		return value instanceof List ? (List<?>) value : null;
	}

	/** The list's strings, numbers, booleans and characters as text; a new list, empty if missing. */
	public List<String> getStringList(String path) {
		List<String> result = new ArrayList<String>();
		List<?> list = getList(path);
		if (list != null) {
			for (Object o : list) {
				if (o instanceof String || o instanceof Number || o instanceof Boolean || o instanceof Character) {
					result.add(String.valueOf(o));
				}
			}
		}
		return result;
	}

	public ItemStack getItemStack(String path) {
		return getItemStack(path, null);
	}

	public ItemStack getItemStack(String path, ItemStack def) {
		Object value = get(path);
		return value instanceof ItemStack ? (ItemStack) value : def;
	}

	@Override
	public String toString() {
		return "ConfigurationSection" + map.keySet();
	}
}
