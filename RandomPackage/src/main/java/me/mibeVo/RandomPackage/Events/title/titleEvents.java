/*
 * Bukkit listener for a player title feature. Titles are defined in the titles config as
 * titles.title1 to titles.title50. Each player's owned titles are kept in the titles data config
 * as stripped text under uuid.0, uuid.1 and so on, and the equipped one under uuid.active. A right
 * click with a matching voucher item adds a title at the first free index. openSelfTitles and
 * openOtherTitles show those indexes as a chest menu, and clicks in those menus equip or unequip a
 * title by rewriting .active. Chat is rebroadcast with the active title, and tab list and display
 * names are rebuilt from it when a title changes, on join and on plugin enable.
 */
package me.mibeVo.RandomPackage.Events.title;

import java.util.ArrayList;

import me.mibeVo.RandomPackage.RandomPackage;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.server.PluginEnableEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class titleEvents implements Listener {
	private static ItemStack item = new ItemStack(Material.ACACIA_STAIRS, 1);
	/**
	 * One meta object, taken from a placeholder stack, is reused for every menu item. Its name and
	 * lore are overwritten before each setItemMeta call.
	 */
	private static ItemMeta itemMeta = item.getItemMeta();
	/**
	 * Shared lore buffer for the menu builders. It must be cleared before each item, or lines from
	 * earlier slots would carry over.
	 */
	private static ArrayList<String> lore = new ArrayList<String>();
	public static Inventory available_titles = Bukkit.createInventory(null, 9, "Available Titles");
	
	/**
	 * Replaces normal chat with a server-wide broadcast built from the configured format when
	 * use-chat-feature is on. Messages already cancelled by another handler are left alone.
	 */
	@EventHandler
	private void playerChatEvent(PlayerChatEvent event) {
		if(!event.isCancelled() && RandomPackage.getTitlesConfig().getBoolean("use-chat-feature") == true) {
			// The format is colour-translated before {TITLE} and {MESSAGE} are filled in. So &
			// codes typed by a player stay literal text unless the permission check below
			// translates them.
			String message = ChatColor.translateAlternateColorCodes('&', RandomPackage.getTitlesConfig().getString("format").replace("{PLAYER_NAME}", event.getPlayer().getName()).replace("{PLAYER_DISPLAY_NAME}", event.getPlayer().getDisplayName()));
			String player_message = "";
			String title = "";
			if(event.getPlayer().hasPermission(RandomPackage.getTitlesConfig().getString("chat-color-permission")))player_message = ChatColor.translateAlternateColorCodes('&', event.getMessage());
			else player_message = event.getMessage();
			if(RandomPackage.getTitlesDataConfig().get(event.getPlayer().getUniqueId().toString()) != null) {
				// The format is translated first and the whole string again after {TITLE} is
				// replaced, because the stored active title still carries raw & codes. Example:
				// title-format &7[{TITLE}&7] with active &cKing yields §7[§cKing§7].
				if(RandomPackage.getTitlesDataConfig().get(event.getPlayer().getUniqueId().toString() + ".active") != null)
					title = ChatColor.translateAlternateColorCodes('&', ChatColor.translateAlternateColorCodes('&', RandomPackage.getTitlesConfig().getString("title-format")).replace("{TITLE}", RandomPackage.getTitlesDataConfig().getString(event.getPlayer().getUniqueId().toString() + ".active")));
				else title = "";
			}
			else title = "";
			// Cancelling stops the server's own chat line. The message then goes to every online
			// player and to the console, and the event's recipient set is not used.
			event.setCancelled(true);
			// Example: format {TITLE}{PLAYER_NAME}: {MESSAGE}, title §7[§cKing§7] and message hi
			// give §7[§cKing§7]Steve: hi.
			message = message.replace("{TITLE}", title).replace("{MESSAGE}", player_message);
			for(Player p : event.getPlayer().getServer().getOnlinePlayers())
				p.sendMessage(message);
			Bukkit.getConsoleSender().sendMessage(message);
		}
	}
	
	/**
	 * Redeems a title voucher. A right click, in the air or on a block, while holding the
	 * configured title-item whose name and lore match a configured title adds that title to the
	 * player's owned list and uses up one item.
	 */
	@EventHandler
	private void titleClaimEvent(PlayerInteractEvent e) {
		// The cheap checks come first: no item, air, or missing meta or lore ends the handler
		// before any name or lore comparison.
		if(e.getPlayer().getInventory().getItemInHand() != null && !e.getPlayer().getInventory().getItemInHand().getType().equals(Material.AIR) && e.getPlayer().getInventory().getItemInHand().hasItemMeta() && e.getPlayer().getInventory().getItemInHand().getItemMeta().hasLore() && e.getPlayer().getInventory().getItemInHand().getType().equals(Material.getMaterial(RandomPackage.getTitlesConfig().getString("title-item").toUpperCase()))) {
			// Left clicks never redeem, so hitting with a voucher keeps it.
			if(e.getAction() == Action.LEFT_CLICK_AIR || e.getAction() == Action.LEFT_CLICK_BLOCK) return;
			for(int o = 1; o <= 50; o++) {
				// Both sides of the lore test are List.toString forms like [line one, line two],
				// compared ignoring case. Line count, order and the comma-space join must all
				// agree. {TITLE} is filled with the title text stripped of colour.
				if(RandomPackage.getTitlesConfig().get("titles.title" + o) != null && e.getPlayer().getInventory().getItemInHand().getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', RandomPackage.getTitlesConfig().getString("title-name").replace("{TITLE}", ChatColor.stripColor(ChatColor.translateAlternateColorCodes('&', RandomPackage.getTitlesConfig().getString("titles.title" + o)))))) && e.getPlayer().getInventory().getItemInHand().getItemMeta().getLore().toString().equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', RandomPackage.getTitlesConfig().getStringList("title-lore").toString().replace("{TITLE}", ChatColor.stripColor(ChatColor.translateAlternateColorCodes('&', RandomPackage.getTitlesConfig().getString("titles.title" + o))))))) {
					e.setCancelled(true);
					if(RandomPackage.getTitlesDataConfig().get(e.getPlayer().getUniqueId().toString()) == null)RandomPackage.getTitlesDataConfig().createSection(e.getPlayer().getUniqueId().toString());
					// Indexes 0 to 50 are scanned in order and filled without gaps, so the first
					// empty index marks the end of the owned list and a duplicate can only sit
					// before it. If all 51 indexes hold other titles, nothing is added, yet the
					// event stays cancelled and the item is kept.
					for(int i = 0; i <= 50; i++) {
						if(RandomPackage.getTitlesDataConfig().get(e.getPlayer().getUniqueId().toString() + "." + i) == null) {
							e.getPlayer().playSound(e.getPlayer().getLocation(), Sound.LEVEL_UP, 1, 2);
							for(int z = 0; z < RandomPackage.getMessagesConfig().getStringList("Titles.redeem-title").size(); z++)
								e.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', RandomPackage.getMessagesConfig().getStringList("Titles.redeem-title").get(z).replace("{TITLE}", ChatColor.stripColor(ChatColor.translateAlternateColorCodes('&', RandomPackage.getTitlesConfig().getString("titles.title" + o))))));
							// Owned titles are stored stripped of colour. The coloured form is
							// looked up again from titles.titleN whenever it is needed for
							// display.
							RandomPackage.getTitlesDataConfig().set(e.getPlayer().getUniqueId().toString() + "." + i, ChatColor.stripColor(ChatColor.translateAlternateColorCodes('&', RandomPackage.getTitlesConfig().getString("titles.title" + o))));
							RandomPackage.saveTitlesDataConfig();
							// A stack of several vouchers loses one; a single voucher is replaced
							// with air.
							if(e.getPlayer().getInventory().getItemInHand().getAmount() > 1)e.getPlayer().getInventory().getItemInHand().setAmount(e.getPlayer().getInventory().getItemInHand().getAmount() - 1);
							else e.getPlayer().getInventory().setItemInHand(new ItemStack(Material.AIR));
							// updateInventory resends the inventory so the client sees the changed
							// hand slot after the cancelled interaction.
							e.getPlayer().updateInventory();
							return;
						} else if(RandomPackage.getTitlesDataConfig().getString(e.getPlayer().getUniqueId().toString() + "." + i).equalsIgnoreCase(ChatColor.stripColor(ChatColor.translateAlternateColorCodes('&', RandomPackage.getTitlesConfig().getString("titles.title" + o))))) {
							e.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', RandomPackage.getMessagesConfig().getString("Titles.already-has-title").replace("{PREFIX}", ChatColor.translateAlternateColorCodes('&', RandomPackage.getMessagesConfig().getString("prefix"))).replace("{TITLE}", ChatColor.stripColor(ChatColor.translateAlternateColorCodes('&', RandomPackage.getTitlesConfig().getString("titles.title" + o))))));
							e.getPlayer().playSound(e.getPlayer().getLocation(), Sound.VILLAGER_NO, 1, 2);
							return;
						}
					}
				}
			}
		}
	}
	
	/**
	 * Handles clicks in both title menus. The self menu is recognised by its exact translated
	 * title, and the other-player menu by its ending, since the target's name sits where {TARGET}
	 * was. Example: the format {TARGET}'s Titles gives the ending 's titles, which matches Steve's
	 * Titles after lower-casing.
	 */
	@EventHandler
	private void inventoryClickEvent(InventoryClickEvent e) {
		if(!e.isCancelled() && e.getCurrentItem() != null && !e.getCurrentItem().getType().equals(Material.AIR) && (e.getWhoClicked().getOpenInventory().getTitle().equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', RandomPackage.getTitlesConfig().getString("open-self-titles-gui-title"))) || e.getWhoClicked().getOpenInventory().getTitle().toLowerCase().endsWith(ChatColor.translateAlternateColorCodes('&', RandomPackage.getTitlesConfig().getString("open-other-titles-gui-title").replace("{TARGET}", "").toLowerCase())))) {
			// Raw slots at or past the top inventory's size belong to the player's own inventory.
			// Those clicks are blocked and otherwise ignored.
			if(e.getRawSlot() >= e.getWhoClicked().getOpenInventory().getTopInventory().getSize()) {
				e.setCancelled(true);
				return;
			}
			else {
				e.setCancelled(true);
				// Clicked items are told apart by material, data byte and lore (or by name for
				// placeholders). These are the same config keys openSelfTitles builds the items
				// from, so a change to one side must be matched on the other.
				if(e.getCurrentItem().getType().equals(Material.getMaterial(RandomPackage.getTitlesConfig().getString("active-title-item").toUpperCase())) && e.getCurrentItem().getData().getData() == RandomPackage.getTitlesConfig().getInt("active-title-item-data") && e.getCurrentItem().getItemMeta().getLore().toString().equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', RandomPackage.getTitlesConfig().getStringList("active-title-lore").toString()))) {
					// Clicking the equipped title unequips it: .active is cleared and saved before
					// the messages and names are rebuilt.
					RandomPackage.getTitlesDataConfig().set(e.getWhoClicked().getUniqueId().toString() + ".active", null);
					RandomPackage.saveTitlesDataConfig();
					String title = e.getCurrentItem().getItemMeta().getDisplayName();
					// Recovers the coloured configured title whose stripped text matches the
					// clicked name. The last match wins, and the clicked name stays if none match.
					for(int i = 1; i <= 50; i++) {
						if(RandomPackage.getTitlesConfig().get("titles.title" + i) != null && ChatColor.stripColor(e.getCurrentItem().getItemMeta().getDisplayName()).equalsIgnoreCase(ChatColor.stripColor(ChatColor.translateAlternateColorCodes('&', RandomPackage.getTitlesConfig().getString("titles.title" + i))))) {
							title = ChatColor.translateAlternateColorCodes('&', RandomPackage.getTitlesConfig().getString("titles.title" + i));
						}
					}
					for(int i = 0; i < RandomPackage.getMessagesConfig().getStringList("Titles.un-equip-title").size(); i++)
						e.getWhoClicked().sendMessage(ChatColor.translateAlternateColorCodes('&', RandomPackage.getMessagesConfig().getStringList("Titles.un-equip-title").get(i).replace("{TITLE}", title).replace("{PREFIX}", ChatColor.translateAlternateColorCodes('&', RandomPackage.getMessagesConfig().getString("prefix")))));
					// With {TITLE} removed, every space is stripped as well. So a format like
					// {TITLE} {PLAYER_NAME} gives Steve with no leading space, but spaces written
					// elsewhere in the format are also removed.
					if(RandomPackage.getTitlesConfig().getBoolean("show-title-in-tablist") == true) ((Player) e.getWhoClicked()).setPlayerListName(ChatColor.translateAlternateColorCodes('&', RandomPackage.getTitlesConfig().getString("show-title-in-tablist-format").replace("{TITLE}", "").replace("{PLAYER_NAME}", e.getWhoClicked().getName()).replace(" ", "")));
					if(RandomPackage.getTitlesConfig().getBoolean("show-title") == true) ((Player) e.getWhoClicked()).setDisplayName(ChatColor.translateAlternateColorCodes('&', RandomPackage.getTitlesConfig().getString("show-title-format").replace("{TITLE}", "").replace("{PLAYER_NAME}", e.getWhoClicked().getName()).replace(" ", "")));
					e.getWhoClicked().closeInventory();
				} else if(e.getCurrentItem().getType().equals(Material.getMaterial(RandomPackage.getTitlesConfig().getString("other-title-item").toUpperCase())) && e.getCurrentItem().getData().getData() == RandomPackage.getTitlesConfig().getInt("other-title-item-data") && e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', RandomPackage.getTitlesConfig().getString("other-title-name")))) {
					// Placeholder slots for unowned titles do nothing beyond the cancellation
					// already applied.
					return;
				} else if(e.getCurrentItem().getType().equals(Material.getMaterial(RandomPackage.getTitlesConfig().getString("unlocked-title-item").toUpperCase())) && e.getCurrentItem().getData().getData() == RandomPackage.getTitlesConfig().getInt("unlocked-title-item-data") && e.getCurrentItem().getItemMeta().getLore().toString().equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', RandomPackage.getTitlesConfig().getStringList("unlocked-title-lore").toString()))) {
					String title = null;
					for(int i = 1; i <= 50; i++) {
						if(RandomPackage.getTitlesConfig().get("titles.title" + i) != null && ChatColor.stripColor(e.getCurrentItem().getItemMeta().getDisplayName()).equalsIgnoreCase(ChatColor.stripColor(ChatColor.translateAlternateColorCodes('&', RandomPackage.getTitlesConfig().getString("titles.title" + i))))) {
							title = ChatColor.translateAlternateColorCodes('&', RandomPackage.getTitlesConfig().getString("titles.title" + i));
							// Translating with the section sign as the alternate character leaves
							// & codes untouched. So .active holds the configured string with its &
							// codes, and readers translate it at display time. Every match is
							// written and saved, so the last matching index wins.
							RandomPackage.getTitlesDataConfig().set(e.getWhoClicked().getUniqueId().toString() + ".active", ChatColor.translateAlternateColorCodes('\u00a7', RandomPackage.getTitlesConfig().getString("titles.title" + i)));
							RandomPackage.saveTitlesDataConfig();
						}
					}
					// A title that is no longer configured cannot be equipped.
					if(title == null) return;
					for(int i = 0; i < RandomPackage.getMessagesConfig().getStringList("Titles.equip-title").size(); i++)
						e.getWhoClicked().sendMessage(ChatColor.translateAlternateColorCodes('&', RandomPackage.getMessagesConfig().getStringList("Titles.equip-title").get(i).replace("{TITLE}", title).replace("{PREFIX}", ChatColor.translateAlternateColorCodes('&', RandomPackage.getMessagesConfig().getString("prefix")))));
					// Unlike unequipping, spaces in the format are kept here.
					if(RandomPackage.getTitlesConfig().getBoolean("show-title-in-tablist") == true) ((Player) e.getWhoClicked()).setPlayerListName(ChatColor.translateAlternateColorCodes('&', RandomPackage.getTitlesConfig().getString("show-title-in-tablist-format").replace("{TITLE}", ChatColor.translateAlternateColorCodes('&', RandomPackage.getTitlesDataConfig().getString(e.getWhoClicked().getUniqueId().toString() + ".active"))).replace("{PLAYER_NAME}", e.getWhoClicked().getName())));
					if(RandomPackage.getTitlesConfig().getBoolean("show-title") == true) ((Player) e.getWhoClicked()).setDisplayName(ChatColor.translateAlternateColorCodes('&', RandomPackage.getTitlesConfig().getString("show-title-format").replace("{TITLE}", ChatColor.translateAlternateColorCodes('&', RandomPackage.getTitlesDataConfig().getString(e.getWhoClicked().getUniqueId().toString() + ".active"))).replace("{PLAYER_NAME}", e.getWhoClicked().getName())));
					e.getWhoClicked().closeInventory();
				}
			}
		}
	}
	
	/**
	 * Builds the player's own menu with one item per slot index. Owned indexes show as the active
	 * or unlocked item, and the other slots show as placeholders.
	 */
	public static void openSelfTitles(Player p) {
		int chest_size = 0;
		// The size gives one row beyond the highest filled row boundary. Example: with titles at
		// indexes 0 to 11, .9 exists but .18 does not, so the menu has 18 slots.
		if(RandomPackage.getTitlesDataConfig().get(p.getUniqueId().toString() + ".54") != null)chest_size = 63;
		else if(RandomPackage.getTitlesDataConfig().get(p.getUniqueId().toString() + ".45") != null)chest_size = 54;
		else if(RandomPackage.getTitlesDataConfig().get(p.getUniqueId().toString() + ".36") != null)chest_size = 45;
		else if(RandomPackage.getTitlesDataConfig().get(p.getUniqueId().toString() + ".27") != null)chest_size = 36;
		else if(RandomPackage.getTitlesDataConfig().get(p.getUniqueId().toString() + ".18") != null)chest_size = 27;
		else if(RandomPackage.getTitlesDataConfig().get(p.getUniqueId().toString() + ".9") != null)chest_size = 18;
		else chest_size = 9;
		Inventory self_titles = Bukkit.createInventory(p, chest_size, ChatColor.translateAlternateColorCodes('&', RandomPackage.getTitlesConfig().getString("open-self-titles-gui-title")));
		// Holds the data byte for the current slot. Every branch sets it from config, or to 0,
		// before it is used.
		int data = 0;
		for(int i = 0; i < self_titles.getSize(); i++) {
			lore.clear();
			if(RandomPackage.getTitlesDataConfig().get(p.getUniqueId().toString() + "." + i) != null) {
				// .active keeps & codes while indexed entries are stripped text. So the active
				// value is translated and stripped before the case-insensitive comparison.
				if((RandomPackage.getTitlesDataConfig().get(p.getUniqueId().toString() + ".active") != null) && ChatColor.stripColor(ChatColor.translateAlternateColorCodes('&', RandomPackage.getTitlesDataConfig().getString(p.getUniqueId().toString() + ".active"))).equalsIgnoreCase(RandomPackage.getTitlesDataConfig().getString(p.getUniqueId().toString() + "." + i))) {
					if(RandomPackage.getTitlesConfig().get("active-title-item-data") != null)data = RandomPackage.getTitlesConfig().getInt("active-title-item-data");
					else data = 0;
					item = new ItemStack(Material.getMaterial(RandomPackage.getTitlesConfig().getString("active-title-item").toUpperCase()), 1, (byte) data);
					// The coloured title is recovered from the config by its stripped text, so the
					// active item shows its colours. Every title is checked, and the last match
					// sets the name.
					for(int z = 1; z <= 50; z++) {
						if(RandomPackage.getTitlesConfig().get("titles.title" + z) != null && ChatColor.stripColor(ChatColor.translateAlternateColorCodes('&', RandomPackage.getTitlesConfig().getString("titles.title" + z))).equalsIgnoreCase(RandomPackage.getTitlesDataConfig().getString(p.getUniqueId().toString() + "." + i))) {
							itemMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', RandomPackage.getTitlesConfig().getString("active-title-name").replace("{TITLE}", ChatColor.translateAlternateColorCodes('&', RandomPackage.getTitlesConfig().getString("titles.title" + z)))));
						}
					}
					for(int o = 0; o < RandomPackage.getTitlesConfig().getStringList("active-title-lore").size(); o++)
						lore.add(ChatColor.translateAlternateColorCodes('&', RandomPackage.getTitlesConfig().getStringList("active-title-lore").get(o)));
				} else {
					if(RandomPackage.getTitlesConfig().get("unlocked-title-item-data") != null)data = RandomPackage.getTitlesConfig().getInt("unlocked-title-item-data");
					else data = 0;
					item = new ItemStack(Material.getMaterial(RandomPackage.getTitlesConfig().getString("unlocked-title-item").toUpperCase()), 1, (byte) data);
					// Unlocked items show the stored stripped text, so they appear without the
					// title's own colours unless the name format adds some.
					itemMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', RandomPackage.getTitlesConfig().getString("unlocked-title-name").replace("{TITLE}", RandomPackage.getTitlesDataConfig().getString(p.getUniqueId().toString() + "." + i))));
					for(int o = 0; o < RandomPackage.getTitlesConfig().getStringList("unlocked-title-lore").size(); o++)
						lore.add(ChatColor.translateAlternateColorCodes('&', RandomPackage.getTitlesConfig().getStringList("unlocked-title-lore").get(o).replace("{TITLE}", RandomPackage.getTitlesDataConfig().getString(p.getUniqueId().toString() + "." + i))));
				}
			} else {
				if(RandomPackage.getTitlesConfig().get("other-title-item-data") != null)data = RandomPackage.getTitlesConfig().getInt("other-title-item-data");
				else data = 0;
				item = new ItemStack(Material.getMaterial(RandomPackage.getTitlesConfig().getString("other-title-item").toUpperCase()), 1, (byte) data);
				itemMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', RandomPackage.getTitlesConfig().getString("other-title-name")));
				for(int o = 0; o < RandomPackage.getTitlesConfig().getStringList("other-title-lore").size(); o++)
					lore.add(ChatColor.translateAlternateColorCodes('&', RandomPackage.getTitlesConfig().getStringList("other-title-lore").get(o)));
			}
			// The shared meta gets this slot's name and lore just before it is applied to the new
			// stack.
			itemMeta.setLore(lore);
			item.setItemMeta(itemMeta);
			self_titles.setItem(i, item);
		}
		p.openInventory(self_titles);
	}
	/**
	 * Always 9 slots, and slots without an entry stay empty. Titles show as unlocked ones without
	 * the unlocked lore, so clicking one equips nothing.
	 */
	public static void openOtherTitles(Player p, Player target) {
		// {TARGET} becomes the target's name. inventoryClickEvent recognises this menu only by the
		// part of the title after that name.
		Inventory other_titles = Bukkit.createInventory(p, 9, ChatColor.translateAlternateColorCodes('&', RandomPackage.getTitlesConfig().getString("open-other-titles-gui-title").replace("{TARGET}", target.getName())));
		for(int i = 0; i < other_titles.getSize(); i++) {
			// Only indexes 0 to 8 are read, so owned titles past the ninth are not shown.
			if(RandomPackage.getTitlesDataConfig().get(target.getUniqueId().toString() + "." + i) != null) {
				// getInt yields 0 when the data key is absent, the same default openSelfTitles
				// uses.
				item = new ItemStack(Material.getMaterial(RandomPackage.getTitlesConfig().getString("unlocked-title-item").toUpperCase()), 1, (byte) RandomPackage.getTitlesConfig().getInt("unlocked-title-item-data"));
				itemMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', RandomPackage.getTitlesConfig().getString("unlocked-title-name").replace("{TITLE}", RandomPackage.getTitlesDataConfig().getString(target.getUniqueId().toString() + "." + i))));
				lore.clear();
				itemMeta.setLore(lore);
				item.setItemMeta(itemMeta);
				other_titles.setItem(i, item);
			}
		}
		p.openInventory(other_titles);
	}
	
	/**
	 * Reapplies the tab list and display names of online players who have a title equipped. It
	 * fires whenever any plugin is enabled, so it can run several times; each run sets the same
	 * names from the same data.
	 */
	@EventHandler
	private void pluginEnableEvent(PluginEnableEvent event) {
		for(Player online : Bukkit.getOnlinePlayers()) {
			if(RandomPackage.getTitlesDataConfig().get(online.getUniqueId().toString() + ".active") != null) {
				// {TITLE} receives the stored active title already translated, then the whole
				// string is translated for the format's own codes.
				if(RandomPackage.getTitlesConfig().getBoolean("show-title-in-tablist") == true) online.setPlayerListName(ChatColor.translateAlternateColorCodes('&', RandomPackage.getTitlesConfig().getString("show-title-in-tablist-format").replace("{TITLE}", ChatColor.translateAlternateColorCodes('&', RandomPackage.getTitlesDataConfig().getString(online.getUniqueId().toString() + ".active"))).replace("{PLAYER_NAME}", online.getName())));
				if(RandomPackage.getTitlesConfig().getBoolean("show-title") == true) online.setDisplayName(ChatColor.translateAlternateColorCodes('&', RandomPackage.getTitlesConfig().getString("show-title-format").replace("{TITLE}", ChatColor.translateAlternateColorCodes('&', RandomPackage.getTitlesDataConfig().getString(online.getUniqueId().toString() + ".active"))).replace("{PLAYER_NAME}", online.getName())));
			}
		}
	}
	
	/**
	 * On join only the tab list name is set. It is built from title-format plus a reset and the
	 * player's name, not from show-title-in-tablist-format, and neither the show-title-in-tablist
	 * flag nor the display name is involved here.
	 */
	@EventHandler
	private void playerJoinEvent(PlayerJoinEvent event) {
		if((RandomPackage.getTitlesDataConfig().get(event.getPlayer().getUniqueId().toString() + ".active") != null)) {
			event.getPlayer().setPlayerListName(ChatColor.translateAlternateColorCodes('&', RandomPackage.getTitlesConfig().getString("title-format").replace("{TITLE}", ChatColor.translateAlternateColorCodes('&', RandomPackage.getTitlesDataConfig().getString(event.getPlayer().getUniqueId().toString() + ".active")))) + ChatColor.RESET + " " + event.getPlayer().getName());
		}
	}
		
	/**
	 * On quit the player is removed from whatever team holds them on their current scoreboard;
	 * players in no team are skipped.
	 */
	@EventHandler
	private void playerQuitEvent(PlayerQuitEvent event) {
		if(event.getPlayer().getScoreboard().getPlayerTeam(event.getPlayer()) != null)
			event.getPlayer().getScoreboard().getPlayerTeam(event.getPlayer()).removePlayer(event.getPlayer());
	}
}
