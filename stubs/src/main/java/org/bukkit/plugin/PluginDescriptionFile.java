// Stand-in for the Bukkit 1.8 server API: what a plugin's plugin.yml says (name, main, version, commands).
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;

public final class PluginDescriptionFile {
	private final String name;
	private final String main;
	private final String version;
	private final Map<String, Map<String, Object>> commands = new LinkedHashMap<String, Map<String, Object>>();

	public PluginDescriptionFile(InputStream stream) {
		Object loaded = new Yaml(new SafeConstructor(new LoaderOptions())).load(stream);
		if (!(loaded instanceof Map)) {
			throw new IllegalArgumentException("plugin.yml is not a map");
		}
		Map<?, ?> map = (Map<?, ?>) loaded;
		// Bukkit also rejects a missing version and throws the checked
		// InvalidDescriptionException. This stub lets version be null and throws
		// IllegalArgumentException.
		if (map.get("name") == null || map.get("main") == null) {
			throw new IllegalArgumentException("plugin.yml needs a name and a main");
		}
		name = String.valueOf(map.get("name"));
		main = String.valueOf(map.get("main"));
		version = map.get("version") == null ? null : String.valueOf(map.get("version"));
		if (map.get("commands") instanceof Map) {
			for (Map.Entry<?, ?> entry : ((Map<?, ?>) map.get("commands")).entrySet()) {
				Map<String, Object> properties = new LinkedHashMap<String, Object>();
				if (entry.getValue() instanceof Map) {
					for (Map.Entry<?, ?> p : ((Map<?, ?>) entry.getValue()).entrySet()) {
						properties.put(String.valueOf(p.getKey()), p.getValue());
					}
				}
				commands.put(String.valueOf(entry.getKey()), properties);
			}
		}
	}

	public String getName() {
		return name;
	}

	public String getMain() {
		return main;
	}

	public String getVersion() {
		return version;
	}

	/** Command name to its properties (aliases, usage, ...). */
	public Map<String, Map<String, Object>> getCommands() {
		return commands;
	}
}
