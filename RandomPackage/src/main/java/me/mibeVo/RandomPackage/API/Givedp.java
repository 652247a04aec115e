/*
 * Handles the /givedp command: giveGivedpItem turns an identifier argument (a number or a
 * case-insensitive name) into an item, puts it in the receiver's or sender's inventory and sends
 * templated messages from the messages config. Items either come ready-made from
 * RandomPackageItems or are assembled from the givedp-items, monthly-crates or titles config into
 * the static item, using the static itemMeta and lore list. Every call shares these three static
 * fields, so lore is cleared at the start and end of a call and item is reset to null before the
 * lookup. The kitop identifier differs: it calls RandomPackageAPI.giveKitop and sends its messages
 * directly.
 */
package me.mibeVo.RandomPackage.API;

import java.util.ArrayList;

import me.mibeVo.RandomPackage.API.enums.RandomPackageItem;
import me.mibeVo.RandomPackage.RandomPackage;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Holds only static state and one static method, so nothing here needs an instance.
 */
public class Givedp {

	/**
	 * The anvil stack exists to supply itemMeta when the class loads; giveGivedpItem sets it to
	 * null and then to the resolved item on each call.
	 */
	private static ItemStack item = new ItemStack(Material.ANVIL, 1);
	/**
	 * One ItemMeta object reused for every config-built item; each call overwrites its display
	 * name and lore and then attaches it with setItemMeta, so a field a call does not set keeps
	 * its value from an earlier call.
	 */
	private static ItemMeta itemMeta = item.getItemMeta();
	/**
	 * Lore lines collected for the item being built; clearing it at both ends of the method keeps
	 * one call's lines off the next item.
	 */
	private static ArrayList<String> lore = new ArrayList<String>();
	/**
	 * Read once when the class initializes, from WhiteScrolls.protected-lore, with & colour codes
	 * translated; this class does not read it again.
	 */
	public static String protected_lore = ChatColor.translateAlternateColorCodes('&', RandomPackage.getGivedpItemsConfig().getString("WhiteScrolls.protected-lore"));
	
	/**
	 * receiver is null when no target player was resolved; console_sender sends the giver's
	 * confirmation to the console. amount sets the stack size of ready-made, title and
	 * monthly-crate items and fills {AMOUNT} in messages, but fireball stacks are built with 1.
	 */
	public static void giveGivedpItem(Player sender, Player receiver, boolean console_sender, String[] args, int amount) {
		// Drops lore left by an earlier call that returned before the final clear.
		lore.clear();
		// /givedp <player> <identifier> amount
		FileConfiguration path = null;
		String direct_path = null;
		String title = null;
		
		int argument = 0;
		
		// Example: args {"5"} uses args[0]; {"Steve","5"} uses args[1] when Steve resolved to a
		// receiver and args[0] when not; {"Steve","5","64"} uses args[1]. Zero or more than three
		// args give nothing.
		if(args.length == 1 || (args.length == 2 && receiver == null)) {
			argument = 0;
		} else if(args.length == 2 || args.length == 3) {
			argument = 1;
		} else {
			return;
		}
		// Cleared so the item == null check after the lookup separates ready-made items from
		// config-built ones.
		item = null;
		
		// Ready-made branches leave path null; config branches set path and direct_path and leave
		// item null for the builder below.
		if(args[argument].equalsIgnoreCase("1") || args[argument].equalsIgnoreCase("simplesoultracker")) {
			item = RandomPackageItems.get(RandomPackageItem.SIMPLE_SOUL_TRACKER, null);
		} else if(args[argument].equalsIgnoreCase("2") || args[argument].equalsIgnoreCase("uniquesoultracker")) {
			item = RandomPackageItems.get(RandomPackageItem.UNIQUE_SOUL_TRACKER, null);
		} else if(args[argument].equalsIgnoreCase("3") || args[argument].equalsIgnoreCase("elitesoultracker")) {
			item = RandomPackageItems.get(RandomPackageItem.ELITE_SOUL_TRACKER, null);
		} else if(args[argument].equalsIgnoreCase("4") || args[argument].equalsIgnoreCase("ultimatesoultracker")) {
			item = RandomPackageItems.get(RandomPackageItem.ULTIMATE_SOUL_TRACKER, null);
		} else if(args[argument].equalsIgnoreCase("5") || args[argument].equalsIgnoreCase("legendarysoultracker")) {
			item = RandomPackageItems.get(RandomPackageItem.LEGENDARY_SOUL_TRACKER, null);
		} else if(args[argument].equalsIgnoreCase("6") || args[argument].equalsIgnoreCase("whitescroll")) {
			item = RandomPackageItems.get(RandomPackageItem.WHITE_SCROLL, null);
		} else if(args[argument].equalsIgnoreCase("7") || args[argument].equalsIgnoreCase("blackscroll")) {
			item = RandomPackageItems.get(RandomPackageItem.BLACK_SCROLL, null);
		} else if(args[argument].equalsIgnoreCase("8") || args[argument].equalsIgnoreCase("transmog") || args[argument].equalsIgnoreCase("transmogscroll")) {
			item = RandomPackageItems.get(RandomPackageItem.TRANSMOG_SCROLL, null);
		} else if(args[argument].equalsIgnoreCase("9") || args[argument].equalsIgnoreCase("itemnametag")) {
			item = RandomPackageItems.get(RandomPackageItem.ITEM_NAME_TAG, null);
		} else if(args[argument].equalsIgnoreCase("10") || args[argument].equalsIgnoreCase("mysterymobspawner") || args[argument].equalsIgnoreCase("mms")) {
			item = RandomPackageItems.get(RandomPackageItem.MYSTERY_MOB_SPAWNER, null);
		} else if(args[argument].equalsIgnoreCase("11") || args[argument].equalsIgnoreCase("soulb")) {
			item = RandomPackageItems.get(RandomPackageItem.SOUL_BOOK, null);
		} else if(args[argument].equalsIgnoreCase("12") || args[argument].equalsIgnoreCase("legendaryb")) {
			item = RandomPackageItems.get(RandomPackageItem.LEGENDARY_BOOK, null);
		} else if(args[argument].equalsIgnoreCase("13") || args[argument].equalsIgnoreCase("ultimateb")) {
			item = RandomPackageItems.get(RandomPackageItem.ULTIMATE_BOOK, null);
		} else if(args[argument].equalsIgnoreCase("14") || args[argument].equalsIgnoreCase("eliteb")) {
			item = RandomPackageItems.get(RandomPackageItem.ELITE_BOOK, null);
		} else if(args[argument].equalsIgnoreCase("15") || args[argument].equalsIgnoreCase("uniqueb")) {
			item = RandomPackageItems.get(RandomPackageItem.UNIQUE_BOOK, null);
		} else if(args[argument].equalsIgnoreCase("16") || args[argument].equalsIgnoreCase("simpleb")) {
			item = RandomPackageItems.get(RandomPackageItem.SIMPLE_BOOK, null);
		} else if(args[argument].equalsIgnoreCase("17") || args[argument].equalsIgnoreCase("soulfireball")) {
			// direct_path here is the key of the fireball's display-name string; the tier word is
			// removed later to reach the shared Fireballs.item material key.
			path = RandomPackage.getGivedpItemsConfig();
			direct_path = "Fireballs.soul";
		} else if(args[argument].equalsIgnoreCase("18") || args[argument].equalsIgnoreCase("legendaryfireball")) {
			path = RandomPackage.getGivedpItemsConfig();
			direct_path = "Fireballs.legendary";
		} else if(args[argument].equalsIgnoreCase("19") || args[argument].equalsIgnoreCase("ultimatefireball")) {
			path = RandomPackage.getGivedpItemsConfig();
			direct_path = "Fireballs.ultimate";
		} else if(args[argument].equalsIgnoreCase("20") || args[argument].equalsIgnoreCase("elitefireball")) {
			path = RandomPackage.getGivedpItemsConfig();
			direct_path = "Fireballs.elite";
		} else if(args[argument].equalsIgnoreCase("21") || args[argument].equalsIgnoreCase("uniquefireball")) {
			path = RandomPackage.getGivedpItemsConfig();
			direct_path = "Fireballs.unique";
		} else if(args[argument].equalsIgnoreCase("22") || args[argument].equalsIgnoreCase("simplefireball")) {
			path = RandomPackage.getGivedpItemsConfig();
			direct_path = "Fireballs.simple";
		} else if(args[argument].equalsIgnoreCase("25") || args[argument].equalsIgnoreCase("soulgem")) {
			item = RandomPackageItems.get(RandomPackageItem.SOUL_GEM, null);
		} else if(args[argument].equalsIgnoreCase("30") || args[argument].equalsIgnoreCase("goddp")) {
			item = RandomPackageItems.get(RandomPackageItem.GOD_DROP_PACKAGE, null);
		} else if(args[argument].equalsIgnoreCase("31") || args[argument].equalsIgnoreCase("legendarydp")) {
			item = RandomPackageItems.get(RandomPackageItem.LEGENDARY_DROP_PACKAGE, null);
		} else if(args[argument].equalsIgnoreCase("32") || args[argument].equalsIgnoreCase("ultimatedp")) {
			item = RandomPackageItems.get(RandomPackageItem.ULTIMATE_DROP_PACKAGE, null);
		} else if(args[argument].equalsIgnoreCase("33") || args[argument].equalsIgnoreCase("elitedp")) {
			item = RandomPackageItems.get(RandomPackageItem.ELITE_DROP_PACKAGE, null);
		} else if(args[argument].equalsIgnoreCase("34") || args[argument].equalsIgnoreCase("uniquedp")) {
			item = RandomPackageItems.get(RandomPackageItem.UNIQUE_DROP_PACKAGE, null);
		} else if(args[argument].equalsIgnoreCase("35") || args[argument].equalsIgnoreCase("simpledp")) {
			item = RandomPackageItems.get(RandomPackageItem.SIMPLE_DROP_PACKAGE, null);
		} else if(args[argument].equalsIgnoreCase("36")) {
			// Monthly crate codes 36 to 47 have no name alias; the MC suffix later selects the
			// crate branch and is removed to give keys such as jan.
			path = RandomPackage.getMonthlyCratesConfig();
			direct_path = "janMC";
		} else if(args[argument].equalsIgnoreCase("37")) {
			path = RandomPackage.getMonthlyCratesConfig();
			direct_path = "febMC";
		} else if(args[argument].equalsIgnoreCase("38")) {
			path = RandomPackage.getMonthlyCratesConfig();
			direct_path = "marMC";
		} else if(args[argument].equalsIgnoreCase("39")) {
			path = RandomPackage.getMonthlyCratesConfig();
			direct_path = "aprMC";
		} else if(args[argument].equalsIgnoreCase("40")) {
			path = RandomPackage.getMonthlyCratesConfig();
			direct_path = "mayMC";
		} else if(args[argument].equalsIgnoreCase("41")) {
			path = RandomPackage.getMonthlyCratesConfig();
			direct_path = "junMC";
		} else if(args[argument].equalsIgnoreCase("42")) {
			path = RandomPackage.getMonthlyCratesConfig();
			direct_path = "julMC";
		} else if(args[argument].equalsIgnoreCase("43")) {
			path = RandomPackage.getMonthlyCratesConfig();
			direct_path = "augMC";
		} else if(args[argument].equalsIgnoreCase("44")) {
			path = RandomPackage.getMonthlyCratesConfig();
			direct_path = "sepMC";
		} else if(args[argument].equalsIgnoreCase("45")) {
			path = RandomPackage.getMonthlyCratesConfig();
			direct_path = "octMC";
		} else if(args[argument].equalsIgnoreCase("46")) {
			path = RandomPackage.getMonthlyCratesConfig();
			direct_path = "novMC";
		} else if(args[argument].equalsIgnoreCase("47")) {
			path = RandomPackage.getMonthlyCratesConfig();
			direct_path = "decMC";
		} else if(args[argument].equalsIgnoreCase("48")) {
			path = RandomPackage.getBossesConfig();
			direct_path = "king-slime";
			return;
		} else if(args[argument].equalsIgnoreCase("49")) {
			path = RandomPackage.getBossesConfig();
			direct_path = "brood-mother";
			return;
		} else if(args[argument].equalsIgnoreCase("50")) {
			path = RandomPackage.getBossesConfig();
			direct_path = "undead-assassin";
			return;
		} else if(args[argument].equalsIgnoreCase("51")) {
			path = RandomPackage.getBossesConfig();
			direct_path = "plague-bloater";
			return;
		} else if(args[argument].equalsIgnoreCase("52")) {
			path = RandomPackage.getBossesConfig();
			direct_path = "yijki-world-destroyer";
			return;
		} else if(args[argument].equalsIgnoreCase("kitop")) {
			// Mirrors the main delivery block below; with no receiver, or with sender as the
			// receiver, the kit goes to sender.
			if(receiver != null && sender != receiver) {
				if(console_sender) {
					// giveKitop runs once whatever the amount, which only fills the {AMOUNT}
					// placeholder.
					RandomPackageAPI.giveKitop(receiver);
					Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', RandomPackage.getMessagesConfig().getString("Givedp.give-item")
							.replace("{PREFIX}", RandomPackage.getMessagesConfig().getString("prefix"))
							.replace("{TARGET}", receiver.getName())
							.replace("{AMOUNT}", amount + "")
							.replace("{ITEM_NAME}", "/kitop")));
					receiver.sendMessage(ChatColor.translateAlternateColorCodes('&', RandomPackage.getMessagesConfig().getString("Givedp.receive-item")
							.replace("{PREFIX}", RandomPackage.getMessagesConfig().getString("prefix"))
							.replace("{AMOUNT}", amount + "")
							.replace("{ITEM_NAME}", "/kitop")
							.replace("{SENDER}", "CONSOLE")));
				} else {
					RandomPackageAPI.giveKitop(receiver);
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', RandomPackage.getMessagesConfig().getString("Givedp.give-item")
							.replace("{PREFIX}", RandomPackage.getMessagesConfig().getString("prefix"))
							.replace("{TARGET}", receiver.getName())
							.replace("{AMOUNT}", amount + "")
							.replace("{ITEM_NAME}", "/kitop")));
					receiver.sendMessage(ChatColor.translateAlternateColorCodes('&', RandomPackage.getMessagesConfig().getString("Givedp.receive-item")
							.replace("{PREFIX}", RandomPackage.getMessagesConfig().getString("prefix"))
							.replace("{AMOUNT}", amount + "")
							.replace("{ITEM_NAME}", "/kitop")
							.replace("{SENDER}", sender.getName())));
				}
			} else {
				RandomPackageAPI.giveKitop(sender);
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', RandomPackage.getMessagesConfig().getString("Givedp.give-item")
						.replace("{PREFIX}", RandomPackage.getMessagesConfig().getString("prefix"))
						.replace("{TARGET}", sender.getName())
						.replace("{AMOUNT}", amount + "")
						.replace("{ITEM_NAME}", "/kitop")));
			}
			// kitop produces no ItemStack, so the shared build and delivery code below is skipped.
			return;
		} else if(args[argument].toLowerCase().startsWith("title")) {
			// Every i from 1 to 100 that ends the argument and has a titles.title<i> entry
			// overwrites title, so the largest match wins. For "title12", both i = 2 and i = 12
			// match, giving title12 if it is configured and title2 otherwise.
			for(int i = 1; i <= 100; i++) {
				if(args[argument].endsWith(i + "") && RandomPackage.getTitlesConfig().get("titles.title" + i) != null) {
					title = "title" + i;
				}
			}
			// No configured title matched; the raw argument goes back to sender with a refusal
			// sound and nothing is given.
			if(title == null) {
				title = args[argument].toLowerCase();
				sender.playSound(sender.getLocation(), Sound.VILLAGER_NO, 1, 1);
				sender.sendMessage(RandomPackage.prefix + ChatColor.RED + "Invalid title: " + ChatColor.UNDERLINE + title);
				return;
			}
		} else {
			// Any unmatched identifier ends here with a usage hint and no item.
			sender.sendMessage(RandomPackage.prefix + ChatColor.WHITE + "/givedp " + ChatColor.GRAY + "[page1, page2, page3]" + ChatColor.YELLOW + " for the list of available /givedp items");
			return;
		}
		// Byte data value for config-built stacks; titles take title-item-data instead and leave
		// this at 0.
		byte damage = 0;
		if(item == null) {
			if(title != null) {
				// The title-item material name is upper-cased so the config may use lower case;
				// the {TITLE} text is colour-translated and then stripped, so the name and lore
				// show only the template's own colours.
				item = new ItemStack(Material.getMaterial(RandomPackage.getTitlesConfig().getString("title-item").toUpperCase()), amount, (byte) RandomPackage.getTitlesConfig().getInt("title-item-data"));
				itemMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', RandomPackage.getTitlesConfig().getString("title-name").replace("{TITLE}", ChatColor.stripColor(ChatColor.translateAlternateColorCodes('&', RandomPackage.getTitlesConfig().getString("titles." + title))))));
				// Each title-lore template line becomes one lore line with the same stripped
				// {TITLE} text.
				for(int i = 0; i < RandomPackage.getTitlesConfig().getStringList("title-lore").size(); i++) {
					lore.add(ChatColor.translateAlternateColorCodes('&', RandomPackage.getTitlesConfig().getStringList("title-lore").get(i)
							.replace("{TITLE}", ChatColor.stripColor(ChatColor.translateAlternateColorCodes('&',RandomPackage.getTitlesConfig().getString("titles." + title))))));
				}
			} else {
				// The data value comes from <key>.data, and <key>data without the dot overrides it
				// when present; for janMC, a janMCdata entry wins over janMC.data.
				damage = path.get(direct_path + ".data") != null ? ((byte) path.getInt(direct_path + ".data")) : (byte) 0;
				damage = path.get(direct_path + "data") != null ? ((byte) path.getInt(direct_path + "data")) : damage;
				// All monthly crates share one top-level item material; dropping MC makes the lore
				// and name lookups below read keys such as jan.lore and jan.name.
				if(direct_path.endsWith("MC")) {
					direct_path = direct_path.replace("MC", "");
					item = new ItemStack(Material.getMaterial(path.getString("item").toUpperCase()), amount, damage);
				} else if(direct_path.startsWith("Fireballs.")) {
					// The name is read before the tier word is stripped because keys like
					// Fireballs.soul hold the name string itself; after stripping, the material
					// comes from Fireballs.item.
					itemMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', RandomPackage.getGivedpItemsConfig().getString(direct_path)));
					direct_path = direct_path.replace("soul", "").replace("legendary", "").replace("ultimate", "").replace("elite", "").replace("unique", "").replace("simple", "");
					item = new ItemStack(Material.getMaterial(path.getString(direct_path + "item").toUpperCase()), 1, damage);
				} else {
					// Strips a tier suffix such as .elite so that all tiers share one .data and
					// .item entry under the remaining key; this replaces the data value read
					// above.
					damage = path.get(direct_path.replace(".simple", "").replace(".unique", "").replace(".elite", "").replace(".ultimate", "").replace(".legendary", "").replace(".soul", "") + ".data") != null ? ((byte) path.getInt(direct_path.replace(".simple", "").replace(".unique", "").replace(".elite", "").replace(".ultimate", "").replace(".legendary", "").replace(".soul", "") + ".data")) : (byte) 0;
					item = new ItemStack(Material.getMaterial(path.getString(direct_path.replace(".simple", "").replace(".unique", "").replace(".elite", "").replace(".ultimate", "").replace(".legendary", "").replace(".soul", "") + ".item").toUpperCase()), amount, damage);
				}
				// Any B. segment is removed from the key before reading lore, and a missing lore
				// key adds no lines. {PERCENT} in each line is filled from
				// RandomPackageAPI.getRandomBlackScrollPercent().
				if(path.getStringList(direct_path.replace("B.", "") + ".lore") != null) {
					for(int i = 0; i < path.getStringList(direct_path.replace("B.", "") + ".lore").size(); i++) {
						lore.add(ChatColor.translateAlternateColorCodes('&', path.getStringList(direct_path.replace("B.", "") + ".lore").get(i).replace("{PERCENT}", RandomPackageAPI.getRandomBlackScrollPercent() + "")));
					}
				}
			}
			// Titles and config items both reach this point; the lore may be empty.
			itemMeta.setLore(lore);
			// Only config items with a <key>.name entry get this name, replacing any set earlier,
			// with {SOULS} filled as 100. Titles have a null path and keep their title-name
			// display name.
			if(path != null && path.getString(direct_path + ".name") != null) itemMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', path.getString(direct_path.replace("B.", "") + ".name").replace("{SOULS}", "100")));
			// Attaches the shared meta so the name and lore set above show on the stack.
			item.setItemMeta(itemMeta);
		} else {
			// Ready-made items come as a single stack of one.
			item.setAmount(amount);
		}
		// A distinct receiver gets the item and both sides are told, with the giver's message
		// going to the console when console_sender is true. Otherwise sender gives the item to
		// themselves and gets only the give-item message. {ITEM_NAME} is the stack's display name
		// in every case.
		if(receiver != null && sender != receiver) {
			if(console_sender) {
				receiver.getInventory().addItem(item);
				Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', RandomPackage.getMessagesConfig().getString("Givedp.give-item")
						.replace("{PREFIX}", RandomPackage.getMessagesConfig().getString("prefix"))
						.replace("{TARGET}", receiver.getName())
						.replace("{AMOUNT}", amount + "")
						.replace("{ITEM_NAME}", item.getItemMeta().getDisplayName())));
				receiver.sendMessage(ChatColor.translateAlternateColorCodes('&', RandomPackage.getMessagesConfig().getString("Givedp.receive-item")
						.replace("{PREFIX}", RandomPackage.getMessagesConfig().getString("prefix"))
						.replace("{AMOUNT}", amount + "")
						.replace("{ITEM_NAME}", item.getItemMeta().getDisplayName())
						.replace("{SENDER}", "CONSOLE")));
			} else {
				receiver.getInventory().addItem(item);
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', RandomPackage.getMessagesConfig().getString("Givedp.give-item")
						.replace("{PREFIX}", RandomPackage.getMessagesConfig().getString("prefix"))
						.replace("{TARGET}", receiver.getName())
						.replace("{AMOUNT}", amount + "")
						.replace("{ITEM_NAME}", item.getItemMeta().getDisplayName())));
				receiver.sendMessage(ChatColor.translateAlternateColorCodes('&', RandomPackage.getMessagesConfig().getString("Givedp.receive-item")
						.replace("{PREFIX}", RandomPackage.getMessagesConfig().getString("prefix"))
						.replace("{AMOUNT}", amount + "")
						.replace("{ITEM_NAME}", item.getItemMeta().getDisplayName())
						.replace("{SENDER}", sender.getName())));
			}
		} else {
			sender.getInventory().addItem(item);
			sender.sendMessage(ChatColor.translateAlternateColorCodes('&', RandomPackage.getMessagesConfig().getString("Givedp.give-item")
					.replace("{PREFIX}", RandomPackage.getMessagesConfig().getString("prefix"))
					.replace("{TARGET}", sender.getName())
					.replace("{AMOUNT}", amount + "")
					.replace("{ITEM_NAME}", item.getItemMeta().getDisplayName())));
		}
		// Clears lore for the next call; returns above skip this line, and the clear at the start
		// of the method covers them.
		lore.clear();
	}
}
