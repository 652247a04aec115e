// Stand-in for the Bukkit 1.8 server API: the example start, which does a server's part for one player.
package org.bukkit.craftbukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;

/**
 * Usage: java org.bukkit.craftbukkit.Main PLAYER &lt; lines. The current directory is the server
 * root: every plugins/*.jar is loaded and enabled, then PLAYER (an op) joins. Each line of standard
 * input is one thing the player does: "/command" types a command, "hold SLOT" selects hotbar slot
 * 0-8, "right-click" right-clicks the air, "click RAWSLOT" clicks a slot of the open view (as
 * Player.click numbers them), "close" closes the open inventory, "xp AMOUNT" sets the total
 * experience, an empty line does nothing and any other line is said in chat. After each, what the
 * player was told and the open inventory are printed, then 20 ticks pass. At the end of input the
 * plugins are disabled.
 */
public final class Main {
	private Main() {
	}

	public static void main(String[] args) throws IOException {
		if (args.length < 1) {
			System.err.println("Usage: java org.bukkit.craftbukkit.Main <player name> < actions");
			System.exit(2);
		}
		Server server = new Server(new File(System.getProperty("user.dir")));
		File[] jars = new File(server.getRoot(), "plugins").listFiles((dir, name) -> name.endsWith(".jar"));
		if (jars != null) {
			Arrays.sort(jars);
			for (File jar : jars) {
				try {
					Plugin plugin = server.getPluginManager().loadPlugin(jar);
					System.out.println("Loaded " + plugin.getName() + " from " + jar.getName());
				} catch (RuntimeException ex) {
					System.err.println("Could not load " + jar + ": " + ex);
				}
			}
		}
		for (Plugin plugin : server.getPluginManager().getPlugins()) {
			try {
				server.getPluginManager().enablePlugin(plugin);
				System.out.println("Enabled " + plugin.getName());
			} catch (RuntimeException ex) {
				System.err.println("Error occurred while enabling " + plugin.getName());
				ex.printStackTrace();
			}
		}
		Player player = server.join(args[0]);
		player.setOp(true);
		int told = 0;
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null;) {
			line = line.trim();
			System.out.println("> " + line);
			try {
				if (line.isEmpty()) {
					// nothing: the ticks below just pass
				} else if (line.matches("hold \\d+")) {
					player.getInventory().setHeldItemSlot(Integer.parseInt(line.substring(line.indexOf(' ') + 1)));
				} else if (line.equals("right-click")) {
					player.rightClick();
				} else if (line.matches("click \\d+")) {
					player.click(Integer.parseInt(line.substring(line.indexOf(' ') + 1)));
				} else if (line.equals("close")) {
					player.closeInventory();
				} else if (line.matches("xp \\d+")) {
					player.setTotalExperience(Integer.parseInt(line.substring(line.indexOf(' ') + 1)));
				} else {
					player.chat(line);
				}
			} catch (RuntimeException ex) {
				ex.printStackTrace();
			}
			told = printTold(player, told);
			printOpenInventory(player);
			try {
				server.tick(20);
			} catch (RuntimeException ex) {
				ex.printStackTrace();
			}
		}
		try {
			server.stop();
		} catch (RuntimeException ex) {
			ex.printStackTrace();
		}
		printTold(player, told);
	}

	private static int printTold(Player player, int from) {
		List<String> messages = player.getMessages();
		if (messages.size() > from) {
			System.out.println(player.getName() + " was told:");
			for (String message : messages.subList(from, messages.size())) {
				System.out.println("  " + message);
			}
		}
		return messages.size();
	}

	private static void printOpenInventory(Player player) {
		InventoryView view = player.getOpenInventory();
		Inventory shown = view.getTopInventory();
		if (shown.getSize() == 5 && "container.crafting".equals(shown.getTitle())) {
			System.out.println("Open inventory: none; own inventory:");
			shown = player.getInventory();
		} else {
			System.out.println("Open inventory: " + shown.getTitle() + " (" + shown.getSize() + " slots)");
		}
		for (int slot = 0; slot < shown.getSize(); slot++) {
			ItemStack item = shown.getItem(slot);
			if (item != null) {
				System.out.println("  " + slot + ": " + describe(item));
			}
		}
	}

	private static String describe(ItemStack item) {
		StringBuilder text = new StringBuilder();
		text.append(item.getAmount()).append(" x ").append(item.getType()).append(':').append(item.getDurability());
		if (item.hasItemMeta()) {
			ItemMeta meta = item.getItemMeta();
			if (meta.hasDisplayName()) {
				text.append(' ').append(meta.getDisplayName());
			}
			if (meta.hasLore()) {
				text.append(' ').append(meta.getLore());
			}
		}
		return text.toString();
	}
}
