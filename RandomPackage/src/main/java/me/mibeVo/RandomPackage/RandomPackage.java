/*
 * Runs as the Bukkit plugin entry point. onEnable records the instance, reads the YAML files from
 * the data folder, registers the listeners, registers every enchant listed under a rarity section
 * of config.yml as books through RandomPackageAPI.add_book, and binds four commands to onCommand.
 * The configurations live in static fields behind static getters, so other classes read them
 * without a plugin reference, and each getter returns null until onEnable has run. onCommand picks
 * its branch by the command's name and always reports the command as handled.
 */
package me.mibeVo.RandomPackage;

import java.io.File;
import java.io.IOException;

import me.mibeVo.RandomPackage.API.Givedp;
import me.mibeVo.RandomPackage.API.RandomPackageAPI;
import me.mibeVo.RandomPackage.API.RandomPackageItems;
import me.mibeVo.RandomPackage.API.enums.RandomPackageItem;
import me.mibeVo.RandomPackage.Data.EnchantRarity;
import me.mibeVo.RandomPackage.Data.EnchantType;
import me.mibeVo.RandomPackage.Enchants.FactionEnchants;
import me.mibeVo.RandomPackage.Events.BookReveal;
import me.mibeVo.RandomPackage.Events.DisabledEnchants;
import me.mibeVo.RandomPackage.Events.alchemist.AlchemistEvents;
import me.mibeVo.RandomPackage.Events.dropPackages.newDropPackageEvents;
import me.mibeVo.RandomPackage.Events.monthlyCrates.monthlyCratesEvent;
import me.mibeVo.RandomPackage.Events.randombookgui.randombookguiEvents;
import me.mibeVo.RandomPackage.Events.title.titleEvents;
import me.mibeVo.RandomPackage.newEnchantEvents.BowEnchants;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plugin's main class: loads the config files, registers the listeners, fills the enchant
 * book lists and runs the commands.
 */
public class RandomPackage extends JavaPlugin implements CommandExecutor {
	/**
	 * Assigned first in onEnable, so any later step that calls getPlugin(), including tasks
	 * scheduled by listeners, gets this instance.
	 */
	private static RandomPackage plugin;
	/**
	 * All of these are loaded before any listener is registered, so event handlers never run while
	 * they are still unset.
	 */
	private static FileConfiguration books, givedpItems, placeholders, titles, titlesData, messages, enchantmentTypes, commandsAndPermissions, dropPackages, souls, monthlyCrates, tinkererEnchanterAlchemist, alchemistUpgradeCosts, bosses;
	/**
	 * Kept so saveTitlesDataConfig writes to the same file titlesData was read from.
	 */
	private static File titlesDataFile;
	public static String prefix;
	
	@Override
	public void onEnable() {
		plugin = this;
		// A server's own copy of each file is kept; only missing ones are written.
		saveDefaultConfig();
		books = load("books.yml");
		givedpItems = load("givedp-items.yml");
		placeholders = load("placeholders.yml");
		titles = load("titles.yml");
		messages = load("messages.yml");
		enchantmentTypes = load("enchantment-types.yml");
		commandsAndPermissions = load("commands-and-permissions.yml");
		dropPackages = load("drop-packages.yml");
		souls = load("souls.yml");
		monthlyCrates = load("monthly-crates.yml");
		tinkererEnchanterAlchemist = load("tinkerer-enchanter-alchemist.yml");
		alchemistUpgradeCosts = load("alchemist-upgrade-costs.yml");
		// bosses.yml and titles-data.yml bypass load(), so no bundled copy is written and a
		// missing file reads as an empty configuration.
		bosses = YamlConfiguration.loadConfiguration(new File(getDataFolder(), "bosses.yml"));
		titlesDataFile = new File(getDataFolder(), "titles-data.yml");
		// titles-data.yml holds per-player data written back through saveTitlesDataConfig, so on a
		// new server it starts empty.
		titlesData = YamlConfiguration.loadConfiguration(titlesDataFile);
		// messages.yml needs a prefix entry, since its value goes straight into the colour
		// translation.
		prefix = ChatColor.translateAlternateColorCodes('&', messages.getString("prefix"));
		
		// Each listener is built once here and registered with this plugin as owner, so Bukkit
		// drops them when the plugin is disabled.
		for(Listener listener : new Listener[] {new titleEvents(), new randombookguiEvents(), new newDropPackageEvents(), new monthlyCratesEvent(), new DisabledEnchants(), new BookReveal(), new AlchemistEvents(), new BowEnchants(), new FactionEnchants()})
			getServer().getPluginManager().registerEvents(listener, this);
		
		for(EnchantRarity rarity : EnchantRarity.values()) {
			// Keeps the first letter of the enum name and lowercases the rest, so ELITE becomes
			// "Elite"; that string names both the config.yml section and the books.yml format keys
			// such as "Elite-book-format".
			String section = rarity.name().substring(0, 1) + rarity.name().substring(1).toLowerCase();
			// A rarity with no section in config.yml adds no books.
			if(getConfig().getConfigurationSection(section) == null) continue;
			for(String enchant : getConfig().getConfigurationSection(section).getKeys(false)) {
				// Stays null when no EnchantType name matches getEnchantType's result, ignoring
				// case; if several matched, the last one in values() would win.
				EnchantType type = null;
				for(EnchantType t : EnchantType.values())
					if(t.name().equalsIgnoreCase(RandomPackageAPI.getEnchantType(enchant))) type = t;
				// add_book appends the level's numeral itself.
				RandomPackageAPI.add_book(format(section + "-book-format", enchant), getConfig().getStringList(section + "." + enchant + ".BookLore"), format(section + "-item-lore-format", enchant), books.getInt(enchant + ".max-level"), true, rarity, type, true);
			}
		}
		for(String command : new String[] {"givedp", "titles", "randombookgui", "alchemist"})
			getCommand(command).setExecutor(this);
	}
	
	/**
	 * Drops " {LEVEL}" together with its leading space, fills {ENCHANT_NAME} with
	 * hasCustomEnchantName's result, then turns & codes into colour codes; a format such as
	 * "&b&l{ENCHANT_NAME} {LEVEL}" for Cleave gives the coloured "Cleave" with no level. The key
	 * must be present in books.yml.
	 */
	private String format(String key, String enchant) {
		return ChatColor.translateAlternateColorCodes('&', books.getString(key).replace(" {LEVEL}", "").replace("{ENCHANT_NAME}", RandomPackageAPI.hasCustomEnchantName(enchant)));
	}
	
	/**
	 * The file is read back from disk after any copy, so the returned configuration always
	 * reflects what is in the data folder.
	 */
	private FileConfiguration load(String name) {
		if(!new File(getDataFolder(), name).exists()) saveResource(name, false);
		return YamlConfiguration.loadConfiguration(new File(getDataFolder(), name));
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// Null when the console sends the command; the givedp branch passes player == null on as
		// the console flag.
		Player player = sender instanceof Player ? (Player) sender : null;
		if(cmd.getName().equalsIgnoreCase("givedp")) {
			// A receiver is looked up only when two or more arguments are given, and it is null
			// when args[0] names no online player.
			Player receiver = args.length >= 2 ? Bukkit.getPlayer(args[0]) : null;
			// The item is the first argument unless a receiver is named; the amount follows it.
			int item = args.length == 1 || (args.length == 2 && receiver == null) ? 0 : 1;
			// "/givedp 6 4" finds no player "6", so item is 0 and args[1] gives an amount of 4;
			// "/givedp Alex whitescroll" finds Alex, so item is 1, and with no args[2] the amount
			// stays 1. A non-numeric amount also falls back to 1.
			int amount = args.length > item + 1 && args[item + 1].matches("[0-9]+") ? Integer.parseInt(args[item + 1]) : 1;
			Givedp.giveGivedpItem(player, receiver, player == null, args, amount);
		} else if(cmd.getName().equalsIgnoreCase("titles")) {
			// With no argument the sender's own titles open; otherwise args[0] is looked up among
			// online players and may be null.
			if(args.length == 0) titleEvents.openSelfTitles(player);
			else titleEvents.openOtherTitles(player, Bukkit.getPlayer(args[0]));
		} else if(cmd.getName().equalsIgnoreCase("randombookgui")) {
			randombookguiEvents.openRandomBookGui(player);
		} else if(cmd.getName().equalsIgnoreCase("alchemist")) {
			// AlchemistEvents puts the inputs in slots 3 and 5, the only empty ones.
			Inventory alchemist = Bukkit.createInventory(player, 27, ChatColor.translateAlternateColorCodes('&', tinkererEnchanterAlchemist.getString("Alchemist.title")));
			// Every slot except the two input slots gets a pane with damage value 7, so 25 of the
			// 27 start filled before the preview and exchange items replace two of them.
			for(int i = 0; i < alchemist.getSize(); i++)
				if(i != 3 && i != 5) alchemist.setItem(i, new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 7));
			// AlchemistTest reads the upgrade's name and lore from slot 13 and clicks slot 22 to
			// pay for it.
			alchemist.setItem(13, RandomPackageItems.get(RandomPackageItem.ALCHEMIST_PREVIEW, player));
			alchemist.setItem(22, RandomPackageItems.get(RandomPackageItem.ALCHEMIST_EXCHANGE, player));
			player.openInventory(alchemist);
		}
		// Returning true for every command keeps Bukkit from printing the usage text.
		return true;
	}
	
	public static RandomPackage getPlugin() { return plugin; }
	/**
	 * Each getter returns the static instance itself, so a change made through one caller, as the
	 * tests make with set, is seen by every other reader.
	 */
	public static FileConfiguration getBooksConfig() { return books; }
	public static FileConfiguration getGivedpItemsConfig() { return givedpItems; }
	public static FileConfiguration getPlaceholderConfig() { return placeholders; }
	public static FileConfiguration getTitlesConfig() { return titles; }
	/**
	 * The titles that players redeemed and their active one, by UUID.
	 */
	public static FileConfiguration getTitlesDataConfig() { return titlesData; }
	public static void saveTitlesDataConfig() {
		try {
			// A failed save is only printed; the exception does not reach the caller and the
			// in-memory data stays as it was.
			titlesData.save(titlesDataFile);
		} catch(IOException e) {
			e.printStackTrace();
		}
	}
	public static FileConfiguration getMessagesConfig() { return messages; }
	public static FileConfiguration getEnchantmentTypeConfig() { return enchantmentTypes; }
	public static FileConfiguration getCommandsAndPermissionsConfig() { return commandsAndPermissions; }
	public static FileConfiguration getDropPackageConfig() { return dropPackages; }
	public static FileConfiguration getSoulConfig() { return souls; }
	public static FileConfiguration getMonthlyCratesConfig() { return monthlyCrates; }
	public static FileConfiguration getTinkererEnchanterAlchemistConfig() { return tinkererEnchanterAlchemist; }
	public static FileConfiguration getAlchemistUpgradeCostsConfig() { return alchemistUpgradeCosts; }
	public static FileConfiguration getBossesConfig() { return bosses; }
}
