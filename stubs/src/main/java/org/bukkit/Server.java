// Stand-in for the Bukkit 1.8 server API: the server itself, with the host methods that start it and drive it.
package org.bukkit;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;

/**
 * One server with one world named "world". Creating it makes it the server behind {@link Bukkit}.
 * Plugins live in {@code <root>/plugins}, each with the data folder {@code <root>/plugins/<name>}.
 */
public class Server {
	public static final String UNKNOWN_COMMAND = "Unknown command. Type \"/help\" for help.";

	private final File root;
	private final PluginManager pluginManager;
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final ScoreboardManager scoreboardManager = new ScoreboardManager();
	private final World world;
	private final ConsoleCommandSender console;
	private final Map<UUID, Player> online = new LinkedHashMap<UUID, Player>();

	public Server(File root) {
		this.root = root;
		this.pluginManager = new PluginManager(this, new File(root, "plugins"));
		this.world = new World(this, "world");
		this.console = new ConsoleCommandSender(this);
		Bukkit.setServer(this);
	}

	public File getRoot() {
		return root;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public ScoreboardManager getScoreboardManager() {
		return scoreboardManager;
	}

	/** Advances the scheduler by the given number of ticks, one tick at a time. */
	public void tick(int ticks) {
		for (int i = 0; i < ticks; i++) {
			scheduler.tick();
		}
	}

	/**
	 * Lets a player join: an online player with the offline-mode UUID of the name (a player already
	 * online under that name quits first), then PlayerJoinEvent.
	 */
	public Player join(String name) {
		Player old = getPlayerExact(name);
		if (old != null) {
			quit(old);
		}
		Player player = new Player(this, name);
		online.put(player.getUniqueId(), player);
		pluginManager.callEvent(new PlayerJoinEvent(player));
		return player;
	}

	/**
	 * Disconnects a player, as {@link Player#quit()} does: an open inventory is closed first
	 * (InventoryCloseEvent), then PlayerQuitEvent fires, then the player is no longer online.
	 */
	public void quit(Player player) {
		if (!online.containsKey(player.getUniqueId())) {
			return;
		}
		player.closeInventory();
		pluginManager.callEvent(new PlayerQuitEvent(player));
		online.remove(player.getUniqueId());
	}

	/**
	 * Runs a command line (without the leading '/'): the first word, lower-cased, is the label,
	 * the rest, split on single spaces, the arguments. The command is looked up by name, then by
	 * alias, among the enabled plugins' plugin.yml commands. Returns true when a command was found
	 * (whatever its executor returned); an unknown command tells the sender so and returns false.
	 */
	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] parts = commandLine.split(" ");
		String label = parts.length == 0 ? "" : parts[0].toLowerCase();
		PluginCommand command = findCommand(label);
		if (command == null) {
			sender.sendMessage(UNKNOWN_COMMAND);
			return false;
		}
		String[] args = parts.length == 0 ? new String[0] : Arrays.copyOfRange(parts, 1, parts.length);
		command.execute(sender, label, args);
		return true;
	}

	private PluginCommand findCommand(String label) {
		if (label.isEmpty()) {
			return null;
		}
		PluginCommand byAlias = null;
		for (Plugin plugin : pluginManager.getPlugins()) {
			if (!plugin.isEnabled() || !(plugin instanceof JavaPlugin)) {
				continue;
			}
			PluginCommand command = ((JavaPlugin) plugin).getCommand(label);
			if (command == null) {
				continue;
			}
			if (command.getName().equalsIgnoreCase(label)) {
				return command;
			}
			if (byAlias == null) {
				byAlias = command;
			}
		}
		return byAlias;
	}

	public ConsoleCommandSender getConsoleSender() {
		return console;
	}

	public World getWorld() {
		return world;
	}

	public World getWorld(String name) {
		return world.getName().equals(name) ? world : null;
	}

	public List<World> getWorlds() {
		return Collections.singletonList(world);
	}

	/** Disables every plugin, the last loaded first: PluginDisableEvent, then onDisable. */
	public void stop() {
		Plugin[] plugins = pluginManager.getPlugins();
		for (int i = plugins.length - 1; i >= 0; i--) {
			pluginManager.disablePlugin(plugins[i]);
		}
	}

	public Collection<Player> getOnlinePlayers() {
		return Collections.unmodifiableList(new ArrayList<Player>(online.values()));
	}

	public Player getPlayer(UUID id) {
		return online.get(id);
	}

	/** The online player with this name (any case), else the one whose name starts with it most closely. */
	public Player getPlayer(String name) {
		Player exact = getPlayerExact(name);
		if (exact != null) {
			return exact;
		}
		String lower = name.toLowerCase();
		Player found = null;
		int delta = Integer.MAX_VALUE;
		for (Player player : online.values()) {
			if (player.getName().toLowerCase().startsWith(lower)) {
				int d = player.getName().length() - lower.length();
				if (d < delta) {
					found = player;
					delta = d;
				}
			}
		}
		return found;
	}

	public Player getPlayerExact(String name) {
		for (Player player : online.values()) {
			if (player.getName().equalsIgnoreCase(name)) {
				return player;
			}
		}
		return null;
	}

	/** Sends the message to every online player and to the console. */
	public void broadcastMessage(String message) {
		for (Player player : getOnlinePlayers()) {
			player.sendMessage(message);
		}
		console.sendMessage(message);
	}
}
