// Stand-in for the Bukkit 1.8 server API: loads, enables and disables plugins, and hands events to their listeners.
package org.bukkit.plugin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.Server;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.server.PluginDisableEvent;
import org.bukkit.event.server.PluginEnableEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.java.JavaPluginLoader;

public class PluginManager {
	private static final class Handler {
		final Listener listener;
		final Method method;
		final Class<?> type;
		final Plugin plugin;

		Handler(Listener listener, Method method, Plugin plugin) {
			this.listener = listener;
			this.method = method;
			this.type = method.getParameterTypes()[0];
			this.plugin = plugin;
		}
	}

	private final Server server;
	private final File pluginsFolder;
	private final List<Plugin> plugins = new ArrayList<Plugin>();
	private final List<Handler> handlers = new ArrayList<Handler>();

	public PluginManager(Server server, File pluginsFolder) {
		this.server = server;
		this.pluginsFolder = pluginsFolder;
	}

	/** Host: loads the plugin in a jar (its plugin.yml and classes), without enabling it. */
	public Plugin loadPlugin(File jar) {
		try {
			URLClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, PluginManager.class.getClassLoader());
			URL yml = loader.findResource("plugin.yml");
			if (yml == null) {
				throw new IllegalArgumentException("Jar does not contain plugin.yml: " + jar);
			}
			return load(yml, loader);
		} catch (IOException ex) {
			throw new IllegalArgumentException("Cannot load " + jar, ex);
		}
	}

	/** Host: loads the plugin whose plugin.yml the class loader finds, without enabling it. */
	public Plugin loadPlugin(ClassLoader loader) {
		URL yml = loader.getResource("plugin.yml");
		if (yml == null) {
			throw new IllegalArgumentException("No plugin.yml on the class path");
		}
		try {
			return load(yml, loader);
		} catch (IOException ex) {
			throw new IllegalArgumentException("Cannot read " + yml, ex);
		}
	}

	private Plugin load(URL yml, ClassLoader loader) throws IOException {
		PluginDescriptionFile description;
		try (InputStream in = yml.openStream()) {
			description = new PluginDescriptionFile(in);
		}
		if (getPlugin(description.getName()) != null) {
			throw new IllegalStateException("A plugin named " + description.getName() + " is already loaded");
		}
		JavaPlugin plugin = JavaPluginLoader.create(server, description, new File(pluginsFolder, description.getName()), loader);
		plugins.add(plugin);
		return plugin;
	}

	/** Calls onEnable, then fires PluginEnableEvent. */
	public void enablePlugin(Plugin plugin) {
		if (plugin.isEnabled()) {
			return;
		}
		JavaPluginLoader.setEnabled((JavaPlugin) plugin, true);
		callEvent(new PluginEnableEvent(plugin));
	}

	/** Fires PluginDisableEvent, calls onDisable, then cancels the plugin's tasks and drops its listeners. */
	public void disablePlugin(Plugin plugin) {
		if (!plugin.isEnabled()) {
			return;
		}
		try {
			callEvent(new PluginDisableEvent(plugin));
			JavaPluginLoader.setEnabled((JavaPlugin) plugin, false);
		} finally {
			server.getScheduler().cancelTasks(plugin);
			for (int i = handlers.size() - 1; i >= 0; i--) {
				if (handlers.get(i).plugin == plugin) {
					handlers.remove(i);
				}
			}
		}
	}

	public Plugin getPlugin(String name) {
		for (Plugin plugin : plugins) {
			if (plugin.getName().equals(name)) {
				return plugin;
			}
		}
		return null;
	}

	/** The loaded plugins in load order. */
	public Plugin[] getPlugins() {
		return plugins.toArray(new Plugin[0]);
	}

	public boolean isPluginEnabled(String name) {
		Plugin plugin = getPlugin(name);
		return plugin != null && plugin.isEnabled();
	}

	/**
	 * Registers the listener's @EventHandler methods (private ones too) that take one event. One
	 * listener's handlers are kept in the order of their method names.
	 */
	public void registerEvents(Listener listener, Plugin plugin) {
		Set<Method> methods = new LinkedHashSet<Method>();
		Method[] declared = listener.getClass().getDeclaredMethods();
		Arrays.sort(declared, new Comparator<Method>() {
			@Override
			public int compare(Method a, Method b) {
				return a.getName().compareTo(b.getName());
			}
		});
		methods.addAll(Arrays.asList(declared));
		for (Method method : listener.getClass().getMethods()) {
			if (method.getDeclaringClass() != listener.getClass()) {
				methods.add(method);
			}
		}
		for (Method method : methods) {
			if (method.getAnnotation(EventHandler.class) == null || method.isBridge() || method.isSynthetic() || Modifier.isStatic(method.getModifiers())) {
				continue;
			}
			Class<?>[] params = method.getParameterTypes();
			if (params.length != 1 || !Event.class.isAssignableFrom(params[0])) {
				System.err.println(plugin.getName() + " attempted to register an invalid EventHandler method signature \"" + method + "\" in " + listener.getClass());
				continue;
			}
			method.setAccessible(true);
			handlers.add(new Handler(listener, method, plugin));
		}
	}

	/**
	 * Hands the event to every registered handler whose parameter type accepts it, in
	 * registration order. An exception from a handler is rethrown (checked ones wrapped in a
	 * RuntimeException).
	 */
	public void callEvent(Event event) {
		for (Handler handler : new ArrayList<Handler>(handlers)) {
			if (!handler.type.isAssignableFrom(event.getClass())) {
				continue;
			}
			try {
				handler.method.invoke(handler.listener, event);
			} catch (InvocationTargetException ex) {
				Throwable cause = ex.getCause();
				if (cause instanceof RuntimeException) {
					throw (RuntimeException) cause;
				}
				if (cause instanceof Error) {
					throw (Error) cause;
				}
				throw new RuntimeException("Could not pass event " + event.getEventName() + " to " + handler.plugin.getName(), cause);
			} catch (IllegalAccessException ex) {
				throw new RuntimeException(ex);
			}
		}
	}
}
