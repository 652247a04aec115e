/*
 * Runs a three-level chest menu for browsing custom enchantment books by rarity. The first level
 * is a main menu of five rarity books, the second is a per-rarity select page of numbered Page
 * books, and the third is a set of 54-slot book pages listing that rarity's book names with their
 * lore. A click moves a player down a level by building a new inventory, titled from the
 * placeholder config, and opening it. Closing a book page or select page reopens the level above a
 * tick or two later. Every screen is recognised only by comparing the open inventory's title with
 * configured titles, case-insensitively, after colour-code translation.
 */
package me.mibeVo.RandomPackage.Events.randombookgui;

import java.util.ArrayList;

import me.mibeVo.RandomPackage.Data.BookData;
import me.mibeVo.RandomPackage.RandomPackage;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class randombookguiEvents implements Listener {
	/**
	 * Static and shared by all players and listener instances: each screen is built into a fresh
	 * inventory assigned here, so a copy must be taken before any delayed use.
	 */
	private static Inventory rbg = Bukkit.createInventory(null, 9);
	private static ItemStack item = new ItemStack(Material.ACACIA_STAIRS);
	/**
	 * One meta object, taken from the placeholder stack, is reused for every item built here; its
	 * name and lore are overwritten before each setItemMeta call.
	 */
	private static ItemMeta itemMeta = item.getItemMeta();
	/**
	 * Scratch lore buffer shared by all builders; each builder clears it after an item so lines
	 * never carry over to the next item.
	 */
	private static ArrayList<String> lore = new ArrayList<String>();
	/**
	 * Points at one of BookData's rarity name lists, assigned by reference when a select-page
	 * click is handled; book-page slot contents are read from it by index.
	 */
	private static ArrayList<String> enchantBookType = new ArrayList<String>();
	// players switching to a book page, so closing the select page doesn't reopen the main gui
	private ArrayList<Player> change = new ArrayList<Player>();
	/**
	 * Shared between handlers in two forms: the click handler stores a capitalised rarity with a
	 * trailing dot for use as a config path prefix, while the other handlers store the lowercase
	 * rarity without a dot.
	 */
	private String type = null;
	/**
	 * Index of the first book name shown on the current page: 0, 54, 108, 162 or 216.
	 */
	private int book = 0;
	/**
	 * Handles clicks on the main menu and on select pages; clicks on book pages are left to
	 * randomBookGuiBook.
	 */
	@EventHandler
	private void inventoryClickEvent(InventoryClickEvent event) {
		// Already-cancelled clicks and clicks on empty or air slots are ignored at every level.
		if(!event.isCancelled() && event.getCurrentItem() != null && !event.getCurrentItem().getType().equals(Material.AIR)) {
			// The main menu is matched by the rarity-choose-title text, and slots 2 to 6 map to
			// rarities in the order openRandomBookGui lays them out; any other slot returns with
			// the click already cancelled.
			if(event.getWhoClicked().getOpenInventory().getTitle().equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', RandomPackage.getPlaceholderConfig().getString("random-book-gui.rarity-choose-title")))) {
				event.setCancelled(true);
				if(event.getRawSlot() == 2) {
					type = "Legendary";
				} else if(event.getRawSlot() == 3) {
					type = "Ultimate";
				} else if(event.getRawSlot() == 4) {
					type = "Elite";
				} else if(event.getRawSlot() == 5) {
					type = "Unique";
				} else if(event.getRawSlot() == 6) {
					type = "Simple";
				} else {
					return;
				}
				// The rarity's select-page-title becomes this inventory's title, which is the only
				// way later clicks and closes recognise it as that rarity's select page.
				rbg = Bukkit.createInventory(event.getWhoClicked(), 9, ChatColor.translateAlternateColorCodes('&', RandomPackage.getPlaceholderConfig().getString("random-book-gui." + type.toLowerCase() + "-select-page-title")));
				for(int i = 0; i < 9; i++) {
					// Slots 0 to 3 get a Page book only when the matching page1 to page4 title key
					// is set; every other slot is air. For example, slot 0 is labelled Page 1.
					if(i == 0 && RandomPackage.getPlaceholderConfig().get("random-book-gui." + type.toLowerCase() + "-page1-title") != null) {
						item = new ItemStack(Material.BOOK, 1);
					} else if(i == 1 && RandomPackage.getPlaceholderConfig().get("random-book-gui." + type.toLowerCase() + "-page2-title") != null) {
						item = new ItemStack(Material.BOOK, 1);
					} else if(i == 2 && RandomPackage.getPlaceholderConfig().get("random-book-gui." + type.toLowerCase() + "-page3-title") != null) {
						item = new ItemStack(Material.BOOK, 1);
					} else if(i == 3 && RandomPackage.getPlaceholderConfig().get("random-book-gui." + type.toLowerCase() + "-page4-title") != null) {
						item = new ItemStack(Material.BOOK, 1);
					} else {
						item = new ItemStack(Material.AIR);
					}
					if(!item.getType().equals(Material.AIR)) {
						itemMeta.setDisplayName("" + ChatColor.WHITE + ChatColor.BOLD + "Page " + (i+1));
						itemMeta.setLore(lore);
						item.setItemMeta(itemMeta);
						// Lore is never filled here, so Page books carry an empty lore list.
						lore.clear();
					}
					rbg.setItem(i, item);
				}
				event.getWhoClicked().openInventory(rbg);
				return;
			} else if(event.getWhoClicked().getOpenInventory().getTitle().equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', RandomPackage.getPlaceholderConfig().getString("random-book-gui.legendary-select-page-title")))) {
				// The trailing dot makes type usable as a prefix for the BookLore path in the main
				// config; it is stripped wherever page title keys are built.
				type = "Legendary.";
				enchantBookType = BookData.getLegendaryBookNames;
			} else if(event.getWhoClicked().getOpenInventory().getTitle().equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', RandomPackage.getPlaceholderConfig().getString("random-book-gui.ultimate-select-page-title")))) {
				type = "Ultimate.";
				enchantBookType = BookData.getUltimateBookNames;
			} else if(event.getWhoClicked().getOpenInventory().getTitle().equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', RandomPackage.getPlaceholderConfig().getString("random-book-gui.elite-select-page-title")))) {
				type = "Elite.";
				enchantBookType = BookData.getEliteBookNames;
			} else if(event.getWhoClicked().getOpenInventory().getTitle().equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', RandomPackage.getPlaceholderConfig().getString("random-book-gui.unique-select-page-title")))) {
				type = "Unique.";
				enchantBookType = BookData.getUniqueBookNames;
			} else if(event.getWhoClicked().getOpenInventory().getTitle().equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', RandomPackage.getPlaceholderConfig().getString("random-book-gui.simple-select-page-title")))) {
				type = "Simple.";
				enchantBookType = BookData.getSimpleBookNames;
			} else {
				return;
			}
			if(type.equalsIgnoreCase("legendary.") || type.equalsIgnoreCase("ultimate.") || type.equalsIgnoreCase("elite.") || type.equalsIgnoreCase("unique.") || type.equalsIgnoreCase("simple.")) {
				// Added before the slot is checked, so the select page's close event, which fires
				// when the book page opens, finds the player and skips reopening the main menu.
				change.add((Player) event.getWhoClicked());
				// Raw slot n from 0 to 4 opens page n+1, starting at name index 54·n.
				if(event.getRawSlot() == 0) {
					book = 0;
					rbg = Bukkit.createInventory(event.getWhoClicked(), 54, ChatColor.translateAlternateColorCodes('&', RandomPackage.getPlaceholderConfig().getString("random-book-gui." + type.toLowerCase().replace(".", "") + "-page1-title")));
				} else if(event.getRawSlot() == 1) {
					book = 54;
					rbg = Bukkit.createInventory(event.getWhoClicked(), 54, ChatColor.translateAlternateColorCodes('&', RandomPackage.getPlaceholderConfig().getString("random-book-gui." + type.toLowerCase().replace(".", "") + "-page2-title")));
				} else if(event.getRawSlot() == 2) {
					book = 108;
					rbg = Bukkit.createInventory(event.getWhoClicked(), 54, ChatColor.translateAlternateColorCodes('&', RandomPackage.getPlaceholderConfig().getString("random-book-gui." + type.toLowerCase().replace(".", "") + "-page3-title")));
				} else if(event.getRawSlot() == 3) {
					book = 162;
					rbg = Bukkit.createInventory(event.getWhoClicked(), 54, ChatColor.translateAlternateColorCodes('&', RandomPackage.getPlaceholderConfig().getString("random-book-gui." + type.toLowerCase().replace(".", "") + "-page4-title")));
				} else if(event.getRawSlot() == 4) {
					book = 216;
					rbg = Bukkit.createInventory(event.getWhoClicked(), 54, ChatColor.translateAlternateColorCodes('&', RandomPackage.getPlaceholderConfig().getString("random-book-gui." + type.toLowerCase().replace(".", "") + "-page5-title")));
				} else {
					// Clicks beyond the fifth Page slot are swallowed without opening anything, and
					// the player is no longer switching pages.
					event.setCancelled(true);
					change.remove(event.getWhoClicked());
					return;
				}
				// Cancelled so the Page book is not taken out of the select page.
				event.setCancelled(true);
				// Example: with book = 108, i runs from 108 to 161, and the name at index 110
				// lands in slot 2. Indexes past the end of the list are skipped, so a final page
				// can be partly empty.
				for(int i = book; i < book+54; i++) {
					if(i < enchantBookType.size()) {
						// The material name comes from the books config's reveal-item, upper-cased
						// to match Material constant names.
						item = new ItemStack(Material.getMaterial(RandomPackage.getBooksConfig().getString("reveal-item").toUpperCase()));
						itemMeta.setDisplayName(enchantBookType.get(i));
						// Every book shows fixed success 100 and destroy 50 values in the
						// configured placeholder lines.
						lore.add(ChatColor.translateAlternateColorCodes('&', RandomPackage.getPlaceholderConfig().getString("success").replace("%success%", "100")));
						lore.add(ChatColor.translateAlternateColorCodes('&', RandomPackage.getPlaceholderConfig().getString("destroy").replace("%destroy%", "50")));
						// The path is type plus the key BookData.getBookName returns for the name,
						// plus .BookLore; the list is fetched again on each pass, and an empty
						// list adds no lines.
						for(int o = 0; o < RandomPackage.getPlugin().getConfig().getStringList(type + BookData.getBookName(enchantBookType.get(i)) + ".BookLore").size(); o++) {
							lore.add(ChatColor.translateAlternateColorCodes('&', RandomPackage.getPlugin().getConfig().getStringList(type + BookData.getBookName(enchantBookType.get(i)) + ".BookLore").get(o)));
						}
						// The enchant-type line looks up the same book key in the enchantment type
						// config and substitutes it for %type%.
						lore.add(ChatColor.translateAlternateColorCodes('&', RandomPackage.getPlaceholderConfig().getString("EnchantTypes.rbg").replace("%type%", RandomPackage.getEnchantmentTypeConfig().getString(BookData.getBookName(enchantBookType.get(i))))));
						lore.add(ChatColor.translateAlternateColorCodes('&', RandomPackage.getPlaceholderConfig().getString("EnchantTypes.last-book-lore")));
						itemMeta.setLore(lore);
						item.setItemMeta(itemMeta);
						// Every branch computes the same slot, i minus book, so the slot always
						// falls between 0 and 53.
						if(book == 0) {
							rbg.setItem(i, item);
						} else if(book == 54) {
							rbg.setItem(i-54, item);
						} else if(book == 108) {
							rbg.setItem(i-108, item);
						} else {
							rbg.setItem(i-book, item);
						}
						lore.clear();
					}
				}
				event.getWhoClicked().openInventory(rbg);
				// The player is taken out of change two ticks later, after the select page's close
				// event has already checked for them.
				Bukkit.getScheduler().scheduleSyncDelayedTask(RandomPackage.getPlugin(), new Runnable() {
					public void run() {
						change.remove(event.getWhoClicked());
					}
				}, 2);
			}
		}
	}
	/**
	 * Guards book pages: it checks every rarity and page 1 to 5 title, skipping unset keys, and
	 * leaves the shared type field set to simple afterwards.
	 */
	@EventHandler
	private void randomBookGuiBook(InventoryClickEvent event) {
		for(int i = 1; i <= 5; i++) {
			if(i == 1) {
				type = "legendary";
			} else if(i == 2) {
				type = "ultimate";
			} else if(i == 3) {
				type = "elite";
			} else if(i == 4) {
				type = "unique";
			} else if(i == 5) {
				type = "simple";
			}
			for(int o = 1; o <= 5; o++) {
				// Without the take-book permission, any click while a book page is open is
				// cancelled.
				if(RandomPackage.getPlaceholderConfig().get("random-book-gui." + type + "-page" + o + "-title") != null && event.getWhoClicked().getOpenInventory().getTitle().equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', RandomPackage.getPlaceholderConfig().getString("random-book-gui." + type + "-page" + o + "-title"))) && !event.getWhoClicked().hasPermission(RandomPackage.getCommandsAndPermissionsConfig().getString("RandomBookGui.permission-take-book"))) {
					event.setCancelled(true);
				} else if(RandomPackage.getPlaceholderConfig().get("random-book-gui." + type + "-page" + o + "-title") != null && event.getWhoClicked().getOpenInventory().getTitle().equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', RandomPackage.getPlaceholderConfig().getString("random-book-gui." + type + "-page" + o + "-title"))) && event.getRawSlot() >= event.getWhoClicked().getOpenInventory().getTopInventory().getSize()) {
					event.setCancelled(true);
				}
			}
		}
	}
	/**
	 * Entry point for showing the main menu; its five rarity books sit in slots 2 to 6, and every
	 * other slot is air.
	 */
	public static void openRandomBookGui(Player player) {
		rbg = Bukkit.createInventory(player, 9, "Random Book Gui");
		for(int i = 0; i < rbg.getSize(); i++) {
			if(i == 2) {
				item = new ItemStack(Material.BOOK, 1);
				itemMeta.setDisplayName("" + ChatColor.GOLD + ChatColor.BOLD + "Legendary");
			} else if(i == 3) {
				item = new ItemStack(Material.BOOK, 1);
				itemMeta.setDisplayName("" + ChatColor.YELLOW + ChatColor.BOLD + "Ultimate");
			} else if(i == 4) {
				item = new ItemStack(Material.BOOK, 1);
				itemMeta.setDisplayName("" + ChatColor.AQUA + ChatColor.BOLD + "Elite");
			} else if(i == 5) {
				item = new ItemStack(Material.BOOK, 1);
				itemMeta.setDisplayName("" + ChatColor.GREEN + ChatColor.BOLD + "Unique");
			} else if(i == 6) {
				item = new ItemStack(Material.BOOK, 1);
				itemMeta.setDisplayName("" + ChatColor.GRAY + ChatColor.BOLD + "Simple");
			} else {
				item = new ItemStack(Material.AIR);
			}
			if(!item.getType().equals(Material.AIR)) {
				// The lore is derived from the display name: for example, the Elite book reads
				// "View the available elite custom enchants".
				lore.add(ChatColor.GRAY + "View the available " + ChatColor.stripColor(itemMeta.getDisplayName().toLowerCase()) + " custom enchants");
				itemMeta.setLore(lore);
				item.setItemMeta(itemMeta);
			}
			rbg.setItem(i, item);
			// Cleared for air slots too, so the buffer is empty before the next item is built.
			lore.clear();
		}
		player.openInventory(rbg);
	}
	@EventHandler
	private void inventoryCloseEvent(InventoryCloseEvent event) {
		// Closing a select page, unless the player is switching to a book page, reopens the main
		// menu.
		if(event.getInventory().getTitle().equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', RandomPackage.getPlaceholderConfig().getString("random-book-gui.legendary-select-page-title")))
		|| event.getInventory().getTitle().equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', RandomPackage.getPlaceholderConfig().getString("random-book-gui.ultimate-select-page-title")))
		|| event.getInventory().getTitle().equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', RandomPackage.getPlaceholderConfig().getString("random-book-gui.elite-select-page-title")))
		|| event.getInventory().getTitle().equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', RandomPackage.getPlaceholderConfig().getString("random-book-gui.unique-select-page-title")))
		|| event.getInventory().getTitle().equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', RandomPackage.getPlaceholderConfig().getString("random-book-gui.simple-select-page-title")))
		) {
			if(change.contains(event.getPlayer())) return;
			// The main menu is reopened two ticks after the close rather than inside the close
			// handler.
			Bukkit.getScheduler().scheduleSyncDelayedTask(RandomPackage.getPlugin(), new Runnable() {
				public void run() {
					randombookguiEvents.openRandomBookGui((Player) event.getPlayer());
				}
			}, 2);
		} else {
			// Otherwise it looks for a book page whose title matches; closing one reopens that
			// rarity's select page.
			boolean test = false;
			for(int i = 1; i <= 5; i++) {
				if(i == 1) {
					type = "legendary";
				} else if(i == 2) {
					type = "ultimate";
				} else if(i == 3) {
					type = "elite";
				} else if(i == 4) {
					type = "unique";
				} else if(i == 5) {
					type = "simple";
				}
				for(int o = 1; o <= 5; o++) {
					// A match builds an empty 9-slot inventory titled with that rarity's
					// select-page-title and sets test.
					if(RandomPackage.getPlaceholderConfig().get("random-book-gui." + type + "-page" + o + "-title") != null && event.getInventory().getTitle().equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', RandomPackage.getPlaceholderConfig().getString("random-book-gui." + type + "-page" + o + "-title")))) {
						rbg = Bukkit.createInventory(event.getPlayer(), 9, ChatColor.translateAlternateColorCodes('&', RandomPackage.getPlaceholderConfig().getString("random-book-gui." + type + "-select-page-title")));
						test = true;
					}
				}
				// Checked after each rarity's page loop, so type still names the matched rarity
				// while the page is filled; test is reset so no later rarity rebuilds it.
				if(test && rbg.getSize() == 9) {
					test = false;
					// Slots 0 to 4 each get a Page book when the matching page title key is set;
					// unset slots stay empty.
					for(int o = 0; o < 9; o++) {
						if(o == 0 && RandomPackage.getPlaceholderConfig().getString("random-book-gui." + type + "-page1-title") != null) {
							item = new ItemStack(Material.BOOK, 1);
						} else if(o == 1 && RandomPackage.getPlaceholderConfig().getString("random-book-gui." + type + "-page2-title") != null) {
							item = new ItemStack(Material.BOOK, 1);
						} else if(o == 2 && RandomPackage.getPlaceholderConfig().getString("random-book-gui." + type + "-page3-title") != null) {
							item = new ItemStack(Material.BOOK, 1);
						} else if(o == 3 && RandomPackage.getPlaceholderConfig().getString("random-book-gui." + type + "-page4-title") != null) {
							item = new ItemStack(Material.BOOK, 1);
						} else if(o == 4 && RandomPackage.getPlaceholderConfig().getString("random-book-gui." + type + "-page5-title") != null) {
							item = new ItemStack(Material.BOOK, 1);
						} else {
							item = new ItemStack(Material.AIR);
						}
						if(!item.getType().equals(Material.AIR)) {
							itemMeta.setDisplayName("" + ChatColor.WHITE + ChatColor.BOLD + "Page " + (o+1));
							itemMeta.setLore(lore);
							item.setItemMeta(itemMeta);
							rbg.setItem(o, item);
							lore.clear();
						}
					}
					// This player's page, whatever the shared field holds a tick later.
					final Inventory select_page = rbg;
					// Opened one tick after the close, using the captured inventory.
					Bukkit.getScheduler().scheduleSyncDelayedTask(RandomPackage.getPlugin(), new Runnable() {
						public void run() {
							event.getPlayer().openInventory(select_page);
						}
					}, 1);
				}
			}
		}
	}
}
