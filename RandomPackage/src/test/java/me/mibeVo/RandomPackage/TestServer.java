package me.mibeVo.RandomPackage;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;

/**
 * Starts the plugin from its plugin.yml in the stand-in server, as a server does, and makes players.
 */
public class TestServer {
	public static Server server;
	public static Plugin plugin;

	public static void start() throws IOException {
		start(null, null);
	}

	/**
	 * As start(), with text written as the named file of the plugin's data folder before the
	 * plugin is enabled, as a server's own copy of that file.
	 */
	public static void start(String file, String text) throws IOException {
		server = new Server(Files.createTempDirectory("server").toFile());
		plugin = server.getPluginManager().loadPlugin(TestServer.class.getClassLoader());
		if(file != null) {
			plugin.getDataFolder().mkdirs();
			Files.write(new File(plugin.getDataFolder(), file).toPath(), text.getBytes(StandardCharsets.UTF_8));
		}
		server.getPluginManager().enablePlugin(plugin);
	}

	public static Player op(String name) {
		Player player = server.join(name);
		player.setOp(true);
		return player;
	}

	public static String color(String text) {
		return ChatColor.translateAlternateColorCodes('&', text);
	}

	public static String last(List<String> messages) {
		return messages.get(messages.size() - 1);
	}

	/**
	 * Fills every inventory slot but the first with full stacks of stone.
	 */
	public static void fill(Player player) {
		for(int slot = 1; slot < 36; slot++) player.getInventory().setItem(slot, new ItemStack(Material.STONE, 64));
	}

	/**
	 * The stacks dropped at the player's feet.
	 */
	public static List<ItemStack> dropped(Player player) {
		List<ItemStack> found = new ArrayList<ItemStack>();
		for(Entity entity : player.getWorld().getEntities())
			if(entity instanceof Item && entity.getLocation().equals(player.getLocation())) found.add(((Item) entity).getItemStack());
		return found;
	}

	/**
	 * The stacks of that material in the player's inventory.
	 */
	public static List<ItemStack> all(Player player, Material material) {
		List<ItemStack> found = new ArrayList<ItemStack>();
		for(ItemStack item : player.getInventory().getContents())
			if(item != null && item.getType() == material) found.add(item);
		return found;
	}
}
