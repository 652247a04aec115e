/*
 * Runs a monthly crate. Using a crate item in hand opens a chest built from the grid-locations
 * layout, and each click on a selectable cell queues a roll. A repeating task, started when this
 * plugin enables, re-rolls random month loot into each queued cell every 5 ticks. Once no
 * selectable cell is left and no click is still waiting, the task plays pane sweeps and lays out
 * the ending grid with a reveal item. Clicking that item hands over the rolled loot and takes one
 * crate from the hand. Every handler shares the scratch item fields and the per-phase player
 * lists, and the close handler reopens the chest while a player is in any of those lists.
 */
package me.mibeVo.RandomPackage.Events.monthlyCrates;

import java.util.ArrayList;
import java.util.Random;

import me.mibeVo.RandomPackage.RandomPackage;
import me.mibeVo.RandomPackage.API.RandomPackageAPI;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.server.PluginEnableEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * One listener instance serves every player, so every field below, monthly_item_slot and the
 * scratch builders included, is shared by all open crates. The handlers and the sync tasks run on
 * the server thread, so these lists are not touched from two threads at once.
 */
public class monthlyCratesEvent implements Listener {
	/**
	 * Scratch stack reused by every builder in the class. Each slot fill assigns a fresh stack
	 * here before applying meta, so the value held between fills carries no meaning.
	 */
	private ItemStack item = new ItemStack(Material.ACACIA_STAIRS, 1);
	/**
	 * Meta taken once from the initial stack and then reused for every built item. Each builder
	 * sets the display name and lore on it before applying it, so a builder that skipped one of
	 * them would carry over the previous item's value. The kept-item branch of the ending grid
	 * reassigns this field to that slot's own meta.
	 */
	private ItemMeta itemMeta = item.getItemMeta();
	/**
	 * Lore scratch list. Builders append to it, apply it and clear it after each slot, so it must
	 * be empty when a new slot starts.
	 */
	private ArrayList<String> lore = new ArrayList<>();
	/**
	 * Data byte for the next built stack. It is reset to 0 whenever the matching -data key is
	 * absent.
	 */
	private byte data = 0;
	/**
	 * Placeholder until the first crate is opened. Each open replaces it with a chest sized and
	 * titled from that month's settings.
	 */
	private Inventory mc = Bukkit.createInventory(null, 9, "{MONTH} Crate");
	/**
	 * Set to row*9+column for each '=' cell met while a chest is built, so it holds the last one.
	 * The reveal click only counts on this slot. Example: '=' at column 4 of the third grid row
	 * gives 2*9+4 = 22.
	 */
	private int monthly_item_slot = 0;
	private Random random = new Random();
	/**
	 * Players whose ending grid is laid out. Being in this list allows the reveal click, stops new
	 * rolls from starting and makes the close handler reopen the chest.
	 */
	private ArrayList<Player> reveal_monthly_item = new ArrayList<>();
	/**
	 * Opens the crate chest when the held item has the configured crate material, a display name
	 * and lore. Any other interaction passes through without being cancelled.
	 */
	@EventHandler private void monthlyCrateOpen(PlayerInteractEvent event) {
		// The null and air tests come first, so item meta is only asked of a real stack. The
		// config "item" value is upper-cased and must be a Material name for the type test to
		// match.
		if(event.getPlayer().getInventory().getItemInHand() != null && !event.getPlayer().getInventory().getItemInHand().getType().equals(Material.AIR) && event.getPlayer().getInventory().getItemInHand().hasItemMeta() && event.getPlayer().getInventory().getItemInHand().getItemMeta().hasDisplayName() && event.getPlayer().getInventory().getItemInHand().getItemMeta().hasLore() && event.getPlayer().getInventory().getItemInHand().getType().equals(Material.getMaterial(RandomPackage.getMonthlyCratesConfig().getString("item").toUpperCase()))) {
			String type = null, month = null;
			// Tries each month in calendar order. type is the config section key and month is the
			// text later put into {TYPE}. The held name is compared ignoring case against the
			// month's item-name after '&' colour codes are translated.
			for(int i = 1; i <= 12; i++) {
				if(i == 1) {
				type = "jan";
				month = "janurary";
				} else if(i == 2) {
				type = "feb";
				month = "feburary";
				} else if(i == 3) {
				type = "mar";
			month = "march";
				} else if(i == 4) {
				type = "apr";
				month = "april";
				} else if(i == 5) {
				type = "may";
				month = "may";
				} else if(i == 6) {
				type = "jun";
				month = "june";
				} else if(i == 7) {
				type = "jul";
				month = "july";
				} else if(i == 8) {
				type = "aug";
				month = "august";
				} else if(i == 9) {
				type = "sep";
				month = "september";
				} else if(i == 10) {
				type = "oct";
				month = "october";
				} else if(i == 11) {
				type = "nov";
				month = "november";
				} else if(i == 12) {
				type = "dec";
				month = "december";
				}
				if(event.getPlayer().getInventory().getItemInHand().getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', RandomPackage.getMonthlyCratesConfig().getString(type + ".item-name")))) {
					// Cancelling stops the default action of the interaction with the crate item.
					event.setCancelled(true);
					// The chest size comes from "<type>.slots". Bukkit needs a multiple of 9 for a
					// chest inventory, and every grid cell below must fall inside that size. The
					// player is set as the holder.
					mc = Bukkit.createInventory(event.getPlayer(), RandomPackage.getMonthlyCratesConfig().getInt(type + ".slots"), ChatColor.translateAlternateColorCodes('&', RandomPackage.getMonthlyCratesConfig().getString(type + ".chest-title")));
				// Each string in grid-locations is one row of nine slots, and character z of row o
				// fills slot o*9+z. For example, row "x-x" at o=1 fills slots 9, 10 and 11.
				// Characters match ignoring case.
				for(int o = 0; o < RandomPackage.getMonthlyCratesConfig().getStringList("grid-locations").size(); o++) {
					for(int z = 0; z < RandomPackage.getMonthlyCratesConfig().getStringList("grid-locations").get(o).length(); z++) {
						if(RandomPackage.getMonthlyCratesConfig().getStringList("grid-locations").get(o).substring(z, z + 1).equalsIgnoreCase("x")) {
							// 'x' places the background item. Its data and name are optional, and
							// its lore is the still-empty scratch list.
							if(RandomPackage.getMonthlyCratesConfig().get("background-item-data") != null) {
								data = (byte) RandomPackage.getMonthlyCratesConfig().getInt("background-item-data");
							} else {
								data = 0;
							}
							item = new ItemStack(Material.getMaterial(RandomPackage.getMonthlyCratesConfig().getString("background-item").toUpperCase()), 1, data);
							if(RandomPackage.getMonthlyCratesConfig().get("background-item-name") != null) {
								itemMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', RandomPackage.getMonthlyCratesConfig().getString("background-item-name")));
							} else {
								itemMeta.setDisplayName(null);
							}
						} else if(RandomPackage.getMonthlyCratesConfig().getStringList("grid-locations").get(o).substring(z, z + 1).equalsIgnoreCase("-")) {
							// A '-' cell gets the selectable item, the only kind that starts a
							// roll when clicked. Its lore lines have {TYPE} replaced by the month
							// text in upper case.
							if(RandomPackage.getMonthlyCratesConfig().get("selectable-item-data") != null) {
								data = (byte) RandomPackage.getMonthlyCratesConfig().getInt("selectable-item-data");
							} else {
								data = 0;
							}
							item = new ItemStack(Material.getMaterial(RandomPackage.getMonthlyCratesConfig().getString("selectable-item").toUpperCase()), 1, data);
							if(RandomPackage.getMonthlyCratesConfig().get("selectable-item-name") != null) {
								itemMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', RandomPackage.getMonthlyCratesConfig().getString("selectable-item-name")));
							} else {
								itemMeta.setDisplayName(null);
							}
							for(int p = 0; p < RandomPackage.getMonthlyCratesConfig().getStringList("selectable-item-lore").size(); p++) {
								lore.add(ChatColor.translateAlternateColorCodes('&', RandomPackage.getMonthlyCratesConfig().getStringList("selectable-item-lore").get(p).replace("{TYPE}", month.toUpperCase())));
							}
						} else if(RandomPackage.getMonthlyCratesConfig().getStringList("grid-locations").get(o).substring(z,  z + 1).equalsIgnoreCase("=")) {
							// '=' places the monthly item. It gets no lore, since the scratch list
							// is empty at this point, and its slot is recorded for the reveal
							// click.
							if(RandomPackage.getMonthlyCratesConfig().get("monthly-item-data") != null) {
								data = (byte) RandomPackage.getMonthlyCratesConfig().getInt("monthly-item-data");
							} else {
								data = 0;
							}
							item = new ItemStack(Material.getMaterial(RandomPackage.getMonthlyCratesConfig().getString("monthly-item").toUpperCase()), 1, data);
							if(RandomPackage.getMonthlyCratesConfig().get("monthly-item-name") != null) {
								itemMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', RandomPackage.getMonthlyCratesConfig().getString("monthly-item-name")));
							} else {
								itemMeta.setDisplayName(null);
							}
							if(monthly_item_slot != o*9 + z) {
								monthly_item_slot = o*9 + z;
							}
						} else {
							// Any other character, a space for instance, leaves the slot empty.
							item = new ItemStack(Material.AIR);
						}
						// Air carries no meta, so only real items get the name and lore.
						if(!item.getType().equals(Material.AIR)) {
							itemMeta.setLore(lore);
							item.setItemMeta(itemMeta);
						}
						mc.setItem(o*9 + z,  item);
						// Clearing here keeps the '-' lore from leaking into the next cell.
						lore.clear();
					}
				}
				// The chest opens only after every cell is filled. The return then skips the
				// remaining months, so a name matching several months opens only the first.
				event.getPlayer().openInventory(mc);
				return;
			}
		}
	}
}
	/**
	 * Maps the clicker's open chest title to a full month name by testing each month's translated
	 * chest-title, ignoring case, in calendar order. The first match wins when two months share a
	 * title. The month argument is overwritten before use, and the method returns null when no
	 * title matches.
	 */
	private String getFullMonthName(InventoryClickEvent event, String month) {
		if(event.getWhoClicked().getOpenInventory().getTitle().equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', RandomPackage.getMonthlyCratesConfig().getString("jan.chest-title")))) {
			month = "january";
		} else if(event.getWhoClicked().getOpenInventory().getTitle().equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', RandomPackage.getMonthlyCratesConfig().getString("feb.chest-title")))) {
			month = "febuary";
		} else if(event.getWhoClicked().getOpenInventory().getTitle().equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', RandomPackage.getMonthlyCratesConfig().getString("mar.chest-title")))) {
			month = "march";
		} else if(event.getWhoClicked().getOpenInventory().getTitle().equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', RandomPackage.getMonthlyCratesConfig().getString("apr.chest-title")))) {
			month = "april";
		} else if(event.getWhoClicked().getOpenInventory().getTitle().equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', RandomPackage.getMonthlyCratesConfig().getString("may.chest-title")))) {
			month = "may";
		} else if(event.getWhoClicked().getOpenInventory().getTitle().equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', RandomPackage.getMonthlyCratesConfig().getString("jun.chest-title")))) {
			month = "june";
		} else if(event.getWhoClicked().getOpenInventory().getTitle().equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', RandomPackage.getMonthlyCratesConfig().getString("jul.chest-title")))) {
			month = "july";
		} else if(event.getWhoClicked().getOpenInventory().getTitle().equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', RandomPackage.getMonthlyCratesConfig().getString("aug.chest-title")))) {
			month = "august";
		} else if(event.getWhoClicked().getOpenInventory().getTitle().equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', RandomPackage.getMonthlyCratesConfig().getString("sep.chest-title")))) {
			month = "september";
		} else if(event.getWhoClicked().getOpenInventory().getTitle().equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', RandomPackage.getMonthlyCratesConfig().getString("oct.chest-title")))) {
			month = "october";
		} else if(event.getWhoClicked().getOpenInventory().getTitle().equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', RandomPackage.getMonthlyCratesConfig().getString("nov.chest-title")))) {
			month = "november";
		} else if(event.getWhoClicked().getOpenInventory().getTitle().equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', RandomPackage.getMonthlyCratesConfig().getString("dec.chest-title")))) {
			month = "december";
		} else {
			return null;
		}
		return month;
	}
	/**
	 * Same title lookup as the method above, but it returns the month's config section key, which
	 * the click handler uses to read "<key>.chest-title". A null result means the open chest is
	 * not a crate chest.
	 */
	private String getAbreMonthName(InventoryClickEvent event, String type) {
		if(event.getWhoClicked().getOpenInventory().getTitle().equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', RandomPackage.getMonthlyCratesConfig().getString("jan.chest-title")))) {
			type = "jan";
		} else if(event.getWhoClicked().getOpenInventory().getTitle().equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', RandomPackage.getMonthlyCratesConfig().getString("feb.chest-title")))) {
			type = "feb";
		} else if(event.getWhoClicked().getOpenInventory().getTitle().equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', RandomPackage.getMonthlyCratesConfig().getString("mar.chest-title")))) {
			type = "mar";
		} else if(event.getWhoClicked().getOpenInventory().getTitle().equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', RandomPackage.getMonthlyCratesConfig().getString("apr.chest-title")))) {
			type = "apr";
		} else if(event.getWhoClicked().getOpenInventory().getTitle().equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', RandomPackage.getMonthlyCratesConfig().getString("may.chest-title")))) {
			type = "may";
		} else if(event.getWhoClicked().getOpenInventory().getTitle().equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', RandomPackage.getMonthlyCratesConfig().getString("jun.chest-title")))) {
			type = "jun";
		} else if(event.getWhoClicked().getOpenInventory().getTitle().equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', RandomPackage.getMonthlyCratesConfig().getString("jul.chest-title")))) {
			type = "jul";
		} else if(event.getWhoClicked().getOpenInventory().getTitle().equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', RandomPackage.getMonthlyCratesConfig().getString("aug.chest-title")))) {
			type = "aug";
		} else if(event.getWhoClicked().getOpenInventory().getTitle().equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', RandomPackage.getMonthlyCratesConfig().getString("sep.chest-title")))) {
			type = "sep";
		} else if(event.getWhoClicked().getOpenInventory().getTitle().equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', RandomPackage.getMonthlyCratesConfig().getString("oct.chest-title")))) {
			type = "oct";
		} else if(event.getWhoClicked().getOpenInventory().getTitle().equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', RandomPackage.getMonthlyCratesConfig().getString("nov.chest-title")))) {
			type = "nov";
		} else if(event.getWhoClicked().getOpenInventory().getTitle().equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', RandomPackage.getMonthlyCratesConfig().getString("dec.chest-title")))) {
			type = "dec";
		} else {
			return null;
		}
		return type;
	}
	/**
	 * Handles clicks inside an open crate chest. A click on an empty slot, on air, or in a chest
	 * whose title matches no month is left alone.
	 */
	@EventHandler private void inventoryClickEvent(InventoryClickEvent event) {
		if(event.getCurrentItem() != null && !event.getCurrentItem().getType().equals(Material.AIR) && getAbreMonthName(event, null) != null) {
			String type = getAbreMonthName(event, null);
			if(event.getWhoClicked().getOpenInventory().getTitle().equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', RandomPackage.getMonthlyCratesConfig().getString(type + ".chest-title")))) {
				// Raw slots at or above the top inventory size belong to the player's own
				// inventory. Those clicks are cancelled too and nothing else happens, so items
				// there cannot be moved while the crate is open.
				if(event.getRawSlot() >= event.getWhoClicked().getOpenInventory().getTopInventory().getSize()) {
					event.setCancelled(true);
					return;
				}
				// Every click in the chest itself is cancelled, so no item can be taken out by
				// hand. Loot only leaves through the reveal click.
				event.setCancelled(true);
				// Clicking a selectable item starts a roll for that slot, unless the player is
				// already at the reveal stage. roll_slots and roll_players get entries at the same
				// index, and monthly_item gets one element. The repeating task then re-rolls the
				// slot every 5 ticks while the entry lives.
				if(event.getCurrentItem().getType().equals(Material.getMaterial(RandomPackage.getMonthlyCratesConfig().getString("selectable-item").toUpperCase())) && event.getCurrentItem().getData().getData() == RandomPackage.getMonthlyCratesConfig().getInt("selectable-item-data") && !reveal_monthly_item.contains(event.getWhoClicked())) {
					// The key is the player name, an underscore and the raw slot, such as
					// <name>_13 for slot 13. The task later strips the name prefix and parses the
					// number back out.
					roll_slots.add(event.getWhoClicked().getName() + "_" + event.getRawSlot());
					roll_players.add((Player) event.getWhoClicked());
					// Each click adds one more monthly_item element and each 95-tick timer removes
					// one. The roll task therefore cannot start the ending until 95 ticks after
					// this player's latest click.
					monthly_item.add((Player) event.getWhoClicked());
					// The timers read the player and the raw slot from the captured event at the
					// moment they fire.
					Bukkit.getScheduler().scheduleSyncDelayedTask(RandomPackage.getPlugin(), new Runnable() { public void run() {
						monthly_item.remove(event.getWhoClicked());
					}}, 95L);
					// After 100 ticks, the slot's entry and one roll_players occurrence are
					// dropped, so the slot stops re-rolling after about 20 task runs and keeps its
					// last item. ArrayList.remove takes the first equal element. If the task
					// already removed this entry, the calls find another equal one or nothing.
					Bukkit.getScheduler().scheduleSyncDelayedTask(RandomPackage.getPlugin(), new Runnable() { public void run() {
						roll_slots.remove(event.getWhoClicked().getName() + "_" + event.getRawSlot());
						roll_players.remove(event.getWhoClicked());
					}}, 100L);
				} else if(event.getCurrentItem().getType().equals(Material.getMaterial(RandomPackage.getMonthlyCratesConfig().getString("monthly-item-reveal").toUpperCase())) && event.getCurrentItem().getData().getData() == RandomPackage.getMonthlyCratesConfig().getInt("monthly-item-reveal-data") && event.getCurrentItem().hasItemMeta() && event.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', RandomPackage.getMonthlyCratesConfig().getString("monthly-item-reveal-name"))) && event.getRawSlot() == monthly_item_slot && reveal_monthly_item.contains(event.getWhoClicked())) {
					// The loot rolled into each '-' cell of grid-locations goes to the player, what
					// does not fit dropping at their feet, and one crate is taken from the hand.
					for(int o = 0; o < RandomPackage.getMonthlyCratesConfig().getStringList("grid-locations").size(); o++) {
						for(int z = 0; z < RandomPackage.getMonthlyCratesConfig().getStringList("grid-locations").get(o).length(); z++) {
							// addItem returns a map of the stacks that did not fit, and only its
							// values are used.
							if(RandomPackage.getMonthlyCratesConfig().getStringList("grid-locations").get(o).substring(z, z + 1).equalsIgnoreCase("-")) for(ItemStack leftover : event.getWhoClicked().getInventory().addItem(event.getInventory().getItem(o*9 + z)).values()) event.getWhoClicked().getWorld().dropItem(event.getWhoClicked().getLocation(), leftover);
						}
					}
					// The hand is read at click time, so the crate is taken from whatever is held
					// then. A stack of 1 is replaced by air rather than set to an amount of 0.
					if(event.getWhoClicked().getInventory().getItemInHand().getAmount() > 1) event.getWhoClicked().getInventory().getItemInHand().setAmount(event.getWhoClicked().getInventory().getItemInHand().getAmount()-1);
					else event.getWhoClicked().getInventory().setItemInHand(new ItemStack(Material.AIR));
					// Dropping all three phase memberships ends the reopen-on-close hold, so the
					// player can now close the chest. Each remove takes only one occurrence.
					transition.remove(event.getWhoClicked());
					monthly_item.remove(event.getWhoClicked());
					reveal_monthly_item.remove(event.getWhoClicked());
				}
			}
		}
	}
	/**
	 * Keeps the crate chest open while a roll, the ending animation or the reveal is pending. When
	 * a player in any of the phase lists closes it, the same inventory is reopened.
	 */
	@EventHandler private void inventoryCloseEvent(InventoryCloseEvent event) {
		if(transition.contains(event.getPlayer()) || roll_players.contains(event.getPlayer()) || reveal_monthly_item.contains(event.getPlayer())) {
			// The reopen is scheduled one tick later instead of run inside the close event, so it
			// happens after the close has finished.
			Bukkit.getScheduler().scheduleSyncDelayedTask(RandomPackage.getPlugin(), new Runnable() { public void run() {
			event.getPlayer().openInventory(event.getInventory());
			}}, 1L);
		}
	}
	// entries of the form "<player name>_<clicked slot>", kept index-aligned with roll_players
	private ArrayList<String> roll_slots = new ArrayList<>();
	/**
	 * Players with a queued roll, one element per clicked slot, so a player appears once for each
	 * slot they clicked. Index i pairs with roll_slots.get(i).
	 */
	private ArrayList<Player> roll_players = new ArrayList<>();
	/**
	 * monthly_item holds one element per click still inside its 95-tick wait. transition holds
	 * players from the start of the ending sweeps until the ending grid is laid out.
	 */
	private ArrayList<Player> monthly_item = new ArrayList<>(), transition = new ArrayList<>();
	/**
	 * Recolours every slot whose item still matches both background-item and background-item-name
	 * into a stained glass pane with data item_data. The sweep moves from the outer columns toward
	 * the middle: columns 0 and 8 at once, 1 and 7 after 3 ticks, 2 and 6 after 6, 3 and 5 after
	 * 9, and column 4 after 12. Slots holding anything else, or nothing, are left as they are.
	 */
	private void animations(Player player, int item_data) {
		// The whole sweep runs from a task scheduled with delay 0. The column pairs below follow
		// at 3, 6, 9 and 12 ticks, and all of them place the pane built here.
		Bukkit.getScheduler().scheduleSyncDelayedTask(RandomPackage.getPlugin(), new Runnable() { public void run() {
			// The name is a single space and the lore is cleared, so the pane carries nothing left
			// on the shared itemMeta from the previous item. The pane is this run's own, so the
			// delayed sweeps place it whatever the shared item field holds by then.
			final ItemStack item = new ItemStack(Material.STAINED_GLASS_PANE, 1, (byte) item_data);
			itemMeta.setDisplayName(" ");
			itemMeta.setLore(null);
			item.setItemMeta(itemMeta);
			// Column 0: slots 0, 9, 18 and so on up to the top inventory size. A slot matches only
			// if it has the background-item material and a display name equal to the translated
			// background-item-name.
			for(int i = 0; i < player.getOpenInventory().getTopInventory().getSize(); i += 9) {
				if(player.getOpenInventory().getTopInventory().getItem(i) != null && player.getOpenInventory().getTopInventory().getItem(i).getType().equals(Material.getMaterial(RandomPackage.getMonthlyCratesConfig().getString("background-item").toUpperCase())) && player.getOpenInventory().getTopInventory().getItem(i).hasItemMeta() && player.getOpenInventory().getTopInventory().getItem(i).getItemMeta().hasDisplayName() && player.getOpenInventory().getTopInventory().getItem(i).getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', RandomPackage.getMonthlyCratesConfig().getString("background-item-name")))) {
					player.getOpenInventory().setItem(i, item);
				}
			}
			// Column 8, walked upward from the last slot, so size 27 gives 26, 17 and 8. Mirroring
			// the columns this way relies on the size being a multiple of 9.
			for(int i = player.getOpenInventory().getTopInventory().getSize() - 1; i >= 0; i -= 9) {
				if(player.getOpenInventory().getTopInventory().getItem(i) != null && player.getOpenInventory().getTopInventory().getItem(i).getType().equals(Material.getMaterial(RandomPackage.getMonthlyCratesConfig().getString("background-item").toUpperCase())) && player.getOpenInventory().getTopInventory().getItem(i).hasItemMeta() && player.getOpenInventory().getTopInventory().getItem(i).getItemMeta().hasDisplayName() && player.getOpenInventory().getTopInventory().getItem(i).getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', RandomPackage.getMonthlyCratesConfig().getString("background-item-name")))) {
					player.getOpenInventory().setItem(i, item);
				}
			}
			// Three ticks later come column 1 and its mirror from size-2, which for size 27 is
			// slots 25, 16 and 7. The delayed runs read whatever inventory the player has open
			// when they fire.
			Bukkit.getScheduler().scheduleSyncDelayedTask(RandomPackage.getPlugin(), new Runnable() { public void run() {
				for(int i = 1; i < player.getOpenInventory().getTopInventory().getSize(); i+=9) {
					if(player.getOpenInventory().getTopInventory().getItem(i) != null && player.getOpenInventory().getTopInventory().getItem(i).getType().equals(Material.getMaterial(RandomPackage.getMonthlyCratesConfig().getString("background-item").toUpperCase())) && player.getOpenInventory().getTopInventory().getItem(i).hasItemMeta() && player.getOpenInventory().getTopInventory().getItem(i).getItemMeta().hasDisplayName() && player.getOpenInventory().getTopInventory().getItem(i).getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', RandomPackage.getMonthlyCratesConfig().getString("background-item-name")))) {
						player.getOpenInventory().setItem(i, item);
					}
				}
				for(int i = player.getOpenInventory().getTopInventory().getSize() - 2; i >= 0; i-=9) {
					if(player.getOpenInventory().getTopInventory().getItem(i) != null && player.getOpenInventory().getTopInventory().getItem(i).getType().equals(Material.getMaterial(RandomPackage.getMonthlyCratesConfig().getString("background-item").toUpperCase())) && player.getOpenInventory().getTopInventory().getItem(i).hasItemMeta() && player.getOpenInventory().getTopInventory().getItem(i).getItemMeta().hasDisplayName() && player.getOpenInventory().getTopInventory().getItem(i).getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', RandomPackage.getMonthlyCratesConfig().getString("background-item-name")))) {
						player.getOpenInventory().setItem(i, item);
					}
				}
			}}, 3L);
			// Six ticks after the start: columns 2 and 6, the latter starting from size-3.
			Bukkit.getScheduler().scheduleSyncDelayedTask(RandomPackage.getPlugin(), new Runnable() { public void run() {
				for(int i = 2; i < player.getOpenInventory().getTopInventory().getSize(); i+=9) {
					if(player.getOpenInventory().getTopInventory().getItem(i) != null && player.getOpenInventory().getTopInventory().getItem(i).getType().equals(Material.getMaterial(RandomPackage.getMonthlyCratesConfig().getString("background-item").toUpperCase())) && player.getOpenInventory().getTopInventory().getItem(i).hasItemMeta() && player.getOpenInventory().getTopInventory().getItem(i).getItemMeta().hasDisplayName() && player.getOpenInventory().getTopInventory().getItem(i).getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', RandomPackage.getMonthlyCratesConfig().getString("background-item-name")))) {
						player.getOpenInventory().setItem(i, item);
					}
				}
				for(int i = player.getOpenInventory().getTopInventory().getSize() - 3; i >= 0; i-=9) {
					if(player.getOpenInventory().getTopInventory().getItem(i) != null && player.getOpenInventory().getTopInventory().getItem(i).getType().equals(Material.getMaterial(RandomPackage.getMonthlyCratesConfig().getString("background-item").toUpperCase())) && player.getOpenInventory().getTopInventory().getItem(i).hasItemMeta() && player.getOpenInventory().getTopInventory().getItem(i).getItemMeta().hasDisplayName() && player.getOpenInventory().getTopInventory().getItem(i).getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', RandomPackage.getMonthlyCratesConfig().getString("background-item-name")))) {
						player.getOpenInventory().setItem(i, item);
					}
				}
			}}, 6L);
			// Nine ticks after the start: columns 3 and 5, the latter starting from size-4.
			Bukkit.getScheduler().scheduleSyncDelayedTask(RandomPackage.getPlugin(), new Runnable() { public void run() {
				for(int i = 3; i < player.getOpenInventory().getTopInventory().getSize(); i+=9) {
					if(player.getOpenInventory().getTopInventory().getItem(i) != null && player.getOpenInventory().getTopInventory().getItem(i).getType().equals(Material.getMaterial(RandomPackage.getMonthlyCratesConfig().getString("background-item").toUpperCase())) && player.getOpenInventory().getTopInventory().getItem(i).hasItemMeta() && player.getOpenInventory().getTopInventory().getItem(i).getItemMeta().hasDisplayName() && player.getOpenInventory().getTopInventory().getItem(i).getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', RandomPackage.getMonthlyCratesConfig().getString("background-item-name")))) {
						player.getOpenInventory().setItem(i, item);
					}
				}
				for(int i = player.getOpenInventory().getTopInventory().getSize() - 4; i >= 0; i-=9) {
					if(player.getOpenInventory().getTopInventory().getItem(i) != null && player.getOpenInventory().getTopInventory().getItem(i).getType().equals(Material.getMaterial(RandomPackage.getMonthlyCratesConfig().getString("background-item").toUpperCase())) && player.getOpenInventory().getTopInventory().getItem(i).hasItemMeta() && player.getOpenInventory().getTopInventory().getItem(i).getItemMeta().hasDisplayName() && player.getOpenInventory().getTopInventory().getItem(i).getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', RandomPackage.getMonthlyCratesConfig().getString("background-item-name")))) {
						player.getOpenInventory().setItem(i, item);
					}
				}
			}}, 9L);
			// Twelve ticks after the start: column 4, the middle column, which has no mirror and
			// so needs only one loop.
			Bukkit.getScheduler().scheduleSyncDelayedTask(RandomPackage.getPlugin(), new Runnable() { public void run() {
				for(int i = 4; i < player.getOpenInventory().getTopInventory().getSize(); i+=9) {
					if(player.getOpenInventory().getTopInventory().getItem(i) != null && player.getOpenInventory().getTopInventory().getItem(i).getType().equals(Material.getMaterial(RandomPackage.getMonthlyCratesConfig().getString("background-item").toUpperCase())) && player.getOpenInventory().getTopInventory().getItem(i).hasItemMeta() && player.getOpenInventory().getTopInventory().getItem(i).getItemMeta().hasDisplayName() && player.getOpenInventory().getTopInventory().getItem(i).getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', RandomPackage.getMonthlyCratesConfig().getString("background-item-name")))) {
						player.getOpenInventory().setItem(i, item);
					}
				}
			}}, 12L);
		}}, 0L);
	}
	/**
	 * Starts the roll task, which runs every 5 ticks with no initial delay, once this plugin is
	 * enabled. Other plugins' enables start nothing.
	 */
	@EventHandler private void randomSelectionPanes(PluginEnableEvent event) {
		// Because the event fires for every plugin's enable, this listener must be registered by
		// the time this plugin's own enable event fires, or the task never starts.
		if(event.getPlugin() != RandomPackage.getPlugin()) return;
		// The task id is not kept, so the task keeps running until the scheduler cancels this
		// plugin's tasks.
		Bukkit.getScheduler().scheduleSyncRepeatingTask(RandomPackage.getPlugin(), new Runnable() { public void run() {
			// roll_slots and roll_players are walked by the same index and must stay aligned.
			for(int i = 0; i < roll_slots.size(); i++) {
				// The first test rebuilds the entry from the player's name and the number after
				// it, so "<name>_13" passes, while text after the prefix that is not an integer
				// makes parseInt throw. The ending starts only when no monthly_item element is
				// left for this player and no selectable-item material remains in their top chest.
				if(roll_slots.get(i).equalsIgnoreCase(roll_players.get(i).getName() + "_" + Integer.parseInt(roll_slots.get(i).replace(roll_players.get(i).getName() + "_", ""))) && !monthly_item.contains(roll_players.get(i)) && !roll_players.get(i).getOpenInventory().getTopInventory().contains(Material.getMaterial(RandomPackage.getMonthlyCratesConfig().getString("selectable-item").toUpperCase()), 1)) {
					Player p = roll_players.get(i);
								// Repeats the title lookup with its own month texts. A title
								// matching no month returns from run, which leaves this entry and
								// every later one untouched until the next run.
								String month = null;
								if(p.getOpenInventory().getTitle().equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', RandomPackage.getMonthlyCratesConfig().getString("jan.chest-title")))) {
									month = "january";
								} else if(p.getOpenInventory().getTitle().equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', RandomPackage.getMonthlyCratesConfig().getString("feb.chest-title")))) {
									month = "february";
								} else if(p.getOpenInventory().getTitle().equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', RandomPackage.getMonthlyCratesConfig().getString("mar.chest-title")))) {
									month = "march";
								} else if(p.getOpenInventory().getTitle().equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', RandomPackage.getMonthlyCratesConfig().getString("apr.chest-title")))) {
									month = "april";
								} else if(p.getOpenInventory().getTitle().equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', RandomPackage.getMonthlyCratesConfig().getString("may.chest-title")))) {
									month = "may";
								} else if(p.getOpenInventory().getTitle().equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', RandomPackage.getMonthlyCratesConfig().getString("jun.chest-title")))) {
									month = "june";
								} else if(p.getOpenInventory().getTitle().equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', RandomPackage.getMonthlyCratesConfig().getString("jul.chest-title")))) {
									month = "july";
								} else if(p.getOpenInventory().getTitle().equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', RandomPackage.getMonthlyCratesConfig().getString("aug.chest-title")))) {
									month = "august";
								} else if(p.getOpenInventory().getTitle().equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', RandomPackage.getMonthlyCratesConfig().getString("sep.chest-title")))) {
									month = "september";
								} else if(p.getOpenInventory().getTitle().equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', RandomPackage.getMonthlyCratesConfig().getString("oct.chest-title")))) {
									month = "october";
								} else if(p.getOpenInventory().getTitle().equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', RandomPackage.getMonthlyCratesConfig().getString("nov.chest-title")))) {
									month = "november";
								} else if(p.getOpenInventory().getTitle().equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', RandomPackage.getMonthlyCratesConfig().getString("dec.chest-title")))) {
									month = "december";
								} else {
									return;
								}
								// Captured for the delayed ending-grid task, which puts it into
								// the reveal item's lore.
								final String upper_month = month.toUpperCase();
								// The sweeps start at once with data 0, then run with data 5, 3, 4
								// and 1 at 15-tick steps, and the grid appears at 75 ticks. Each
								// sweep spans 12 ticks, so it ends before the next one begins.
								animations(p, 0);
								// From here until the ending grid is laid out, the player is in
								// transition, so closing the chest reopens it.
								transition.add(p);
								Bukkit.getScheduler().scheduleSyncDelayedTask(RandomPackage.getPlugin(), new Runnable() { public void run() {
									animations(p, 5);
									Bukkit.getScheduler().scheduleSyncDelayedTask(RandomPackage.getPlugin(), new Runnable() { public void run() {
										animations(p, 3);
										Bukkit.getScheduler().scheduleSyncDelayedTask(RandomPackage.getPlugin(), new Runnable() { public void run() {
											animations(p, 4);
											Bukkit.getScheduler().scheduleSyncDelayedTask(RandomPackage.getPlugin(), new Runnable() { public void run() {
												animations(p, 1);
												Bukkit.getScheduler().scheduleSyncDelayedTask(RandomPackage.getPlugin(), new Runnable() { public void run() {
													// Moving the player from transition into
													// reveal_monthly_item keeps the close hold, enables
													// the reveal click and stops the click handler from
													// starting new rolls.
													transition.remove(p);
													reveal_monthly_item.add(p);
													// ending-grid-locations uses the same row*9+column
													// layout as grid-locations. 'x' places ending-item1,
													// 'c' places ending-item2, and '=' places the reveal
													// item with {TYPE} set to the upper-cased month. Any
													// other character keeps the slot's current item
													// along with its own lore, or leaves it empty.
													for(int o = 0; o < RandomPackage.getMonthlyCratesConfig().getStringList("ending-grid-locations").size(); o++) {
														for(int z = 0; z < RandomPackage.getMonthlyCratesConfig().getStringList("ending-grid-locations").get(o).length(); z++) {
															// 'x' places ending-item1. Its data, name and lore
															// keys are optional; when absent, the item gets data
															// 0, no name and no lore.
															if(RandomPackage.getMonthlyCratesConfig().getStringList("ending-grid-locations").get(o).substring(z, z + 1).equalsIgnoreCase("x")) {
																if(RandomPackage.getMonthlyCratesConfig().get("ending-item1.item-data") != null) {
																	data = (byte) RandomPackage.getMonthlyCratesConfig().getInt("ending-item1.item-data");
																} else {
																	data = 0;
																}
																item = new ItemStack(Material.getMaterial(RandomPackage.getMonthlyCratesConfig().getString("ending-item1.item").toUpperCase()), 1, data);
																if(RandomPackage.getMonthlyCratesConfig().get("ending-item1.name") != null) {
																	itemMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', RandomPackage.getMonthlyCratesConfig().getString("ending-item1.name")));
																} else {
																	itemMeta.setDisplayName(null);
																} if(RandomPackage.getMonthlyCratesConfig().get("ending-item1.lore") != null) {
																	for(int j = 0; j < RandomPackage.getMonthlyCratesConfig().getStringList("ending-item1.lore").size(); j++) {
																		lore.add(ChatColor.translateAlternateColorCodes('&', RandomPackage.getMonthlyCratesConfig().getStringList("ending-item1.lore").get(j)));
																	}
																}
															} else if(RandomPackage.getMonthlyCratesConfig().getStringList("ending-grid-locations").get(o).substring(z, z + 1).equalsIgnoreCase("c")) {
																// 'c' works the same way as 'x', using the
																// ending-item2 keys.
																if(RandomPackage.getMonthlyCratesConfig().get("ending-item2.item-data") != null) {
																	data = (byte) RandomPackage.getMonthlyCratesConfig().getInt("ending-item2.item-data");
																} else {
																	data = 0;
																}
																item = new ItemStack(Material.getMaterial(RandomPackage.getMonthlyCratesConfig().getString("ending-item2.item").toUpperCase()), 1, data);
																if(RandomPackage.getMonthlyCratesConfig().get("ending-item2.name") != null) {
																	itemMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', RandomPackage.getMonthlyCratesConfig().getString("ending-item2.name")));
																} else {
																	itemMeta.setDisplayName(null);
																}
																if(RandomPackage.getMonthlyCratesConfig().get("ending-item2.lore") != null) {
																	for(int j = 0; j < RandomPackage.getMonthlyCratesConfig().getStringList("ending-item2.lore").size(); j++) {
																		lore.add(ChatColor.translateAlternateColorCodes('&', RandomPackage.getMonthlyCratesConfig().getStringList("ending-item2.lore").get(j)));
																	}
																}
															} else if(RandomPackage.getMonthlyCratesConfig().getStringList("ending-grid-locations").get(o).substring(z, z + 1).equalsIgnoreCase("=")) {
																// '=' places the reveal item. It must sit on the
																// same cell as the '=' in grid-locations, because
																// the click handler accepts the reveal only on
																// monthly_item_slot.
																if(RandomPackage.getMonthlyCratesConfig().get("monthly-item-reveal-data") != null) {
																	data = (byte) RandomPackage.getMonthlyCratesConfig().getInt("monthly-item-reveal-data");
																} else {
																	data = 0;
																}
																item = new ItemStack(Material.getMaterial(RandomPackage.getMonthlyCratesConfig().getString("monthly-item-reveal").toUpperCase()), 1, data);
																if(RandomPackage.getMonthlyCratesConfig().get("monthly-item-reveal-name") != null) {
																	itemMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', RandomPackage.getMonthlyCratesConfig().getString("monthly-item-reveal-name")));
																} else {
																	itemMeta.setDisplayName(null);
																}
																if(RandomPackage.getMonthlyCratesConfig().get("monthly-item-reveal-lore") != null) {
																	for(int j = 0; j < RandomPackage.getMonthlyCratesConfig().getStringList("monthly-item-reveal-lore").size(); j++) {
																		lore.add(ChatColor.translateAlternateColorCodes('&', RandomPackage.getMonthlyCratesConfig().getStringList("monthly-item-reveal-lore").get(j).replace("{TYPE}", upper_month)));
																	}
																}
															} else if(p.getOpenInventory().getTopInventory().getItem(o*9 + z) == null) {
																// An empty slot stays empty.
																continue;
															} else {
																// A kept item gets its own meta and lore written
																// back. From here on, the shared itemMeta field
																// refers to this meta rather than the one it held
																// before.
																item = p.getOpenInventory().getTopInventory().getItem(o*9 + z);
																itemMeta = p.getOpenInventory().getTopInventory().getItem(o*9 + z).getItemMeta();
																if(item.getItemMeta().hasLore()) {
																	lore.addAll(p.getOpenInventory().getTopInventory().getItem(o*9 + z).getItemMeta().getLore());
																} else {
																	// With no lore the list stays empty, and the setLore
																	// after the branches applies that empty list anyway.
																	itemMeta.setLore(null);
																}
															}
															itemMeta.setLore(lore);
															item.setItemMeta(itemMeta);
															p.getOpenInventory().setItem(o*9 + z, item);
															// Clearing after each slot keeps one cell's lore out
															// of the next. The empty-slot continue skips this
															// step but has added nothing to the list.
															lore.clear();
														}
													}
												}}, 15L);
											}}, 15L);
										}}, 15L);
									}}, 15L);
								}}, 15L);
					// Removing index i from both lists together keeps them aligned. The return
					// ends this run, so later entries are handled 5 ticks later.
					roll_players.remove(i);
					roll_slots.remove(i);
					return;
				}
				// Any entry that did not start the ending rolls its slot on this run.
				if(roll_slots.get(i).equalsIgnoreCase(roll_players.get(i).getName() + "_" + Integer.parseInt(roll_slots.get(i).replace(roll_players.get(i).getName() + "_", "")))) {
					String month = null;
					// Each month whose chest-title matches the player's open title rolls the slot.
					// The loop does not stop at a match, so when titles are shared, the last
					// matching month's item is the one left.
					for(int b = 1; b <= 12; b++) {
						if(b == 1) {
						month = "jan";
						} else if(b == 2) {
						month = "feb";
						} else if(b == 3) {
						month = "mar";
						} else if(b == 4) {
						month = "apr";
						} else if(b == 5) {
						month = "may";
						} else if(b == 6) {
						month = "jun";
						} else if(b == 7) {
						month = "jul";
						} else if(b == 8) {
						month = "aug";
						} else if(b == 9) {
						month = "sep";
						} else if(b == 10) {
						month = "oct";
						} else if(b == 11) {
						month = "nov";
						} else if(b == 12) {
						month = "dec";
						}
						if(roll_players.get(i).getOpenInventory().getTitle().equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', RandomPackage.getMonthlyCratesConfig().getString(month + ".chest-title")))) {
							// The highest index p from 0 to 100 that has a "<month>.loot.<p>"
							// entry sets the range, so keys 1 to 7 give 7.
							int month_loot_size = 0;
							for(int p = 0; p <= 100; p++) {
								if(RandomPackage.getMonthlyCratesConfig().get(month + ".loot." + p) != null) {
									month_loot_size = p;
								}
							}
							// With 7, nextInt(8) picks 0 to 7. With no key 0, a pick of 0 becomes
							// 1, so index 1 comes up with chance 2/8 and every other index with
							// 1/8. The chosen index's item is read without a check, so the
							// numbering needs no gaps.
							int random_loot = random.nextInt(month_loot_size + 1), amount = 1;
							if(random_loot == 0 && RandomPackage.getMonthlyCratesConfig().get(month + ".loot." + 0) == null) {
								random_loot = 1;
							}
							// A missing item-data gives 0, and a missing amount gives 1.
							if(RandomPackage.getMonthlyCratesConfig().get(month + ".loot." + random_loot + ".item-data") != null) {
								data = (byte) RandomPackage.getMonthlyCratesConfig().getInt(month + ".loot." + random_loot + ".item-data");
							} else {
								data = 0;
							}
							if(RandomPackage.getMonthlyCratesConfig().get(month + ".loot." + random_loot + ".amount") != null) {
								amount = RandomPackage.getMonthlyCratesConfig().getInt(month + ".loot." + random_loot + ".amount");
							} else {
								amount = 1;
							}
							// An item value that names a Material once upper-cased is built
							// directly. Anything else is read as one of the keywords below.
							if(Material.getMaterial(RandomPackage.getMonthlyCratesConfig().getString(month + ".loot." + random_loot + ".item").toUpperCase()) != null) {
								item = new ItemStack(Material.getMaterial(RandomPackage.getMonthlyCratesConfig().getString(month + ".loot." + random_loot + ".item").toUpperCase()), amount, data);
								if(RandomPackage.getMonthlyCratesConfig().get(month + ".loot." + random_loot + ".name") != null) {
									itemMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', RandomPackage.getMonthlyCratesConfig().getString(month + ".loot." + random_loot + ".name")));
								} else {
									itemMeta.setDisplayName(null);
								}
								if(RandomPackage.getMonthlyCratesConfig().get(month + ".loot." + random_loot + ".lore") != null) {
									for(int z = 0; z < RandomPackage.getMonthlyCratesConfig().getStringList(month + ".loot." + random_loot + ".lore").size(); z++) {
										lore.add(ChatColor.translateAlternateColorCodes('&', RandomPackage.getMonthlyCratesConfig().getStringList(month + ".loot." + random_loot + ".lore").get(z)));
									}
								}
							} else {
								// Keywords match ignoring case and are tested in this order, so a
								// value starting with "title" counts as a title even if it ends in
								// "mc". A value matching none leaves every kind unset and ends as
								// a barrier.
								boolean soulgem = false;
								String givedpItem = null, dropPackage = null, book = null, title = null, monthly_crate = null;
								if(RandomPackage.getMonthlyCratesConfig().getString(month + ".loot." + random_loot + ".item").equalsIgnoreCase("whitescroll")) {
								givedpItem = "WhiteScrolls";
								} else if(RandomPackage.getMonthlyCratesConfig().getString(month + ".loot." + random_loot + ".item").equalsIgnoreCase("blackscroll")) {
								givedpItem = "BlackScrolls";
								} else if(RandomPackage.getMonthlyCratesConfig().getString(month + ".loot." + random_loot + ".item").equalsIgnoreCase("mysterymobspawner")) {
								givedpItem = "MysteryMobSpawners";
								} else if(RandomPackage.getMonthlyCratesConfig().getString(month + ".loot." + random_loot + ".item").equalsIgnoreCase("itemnametag")) {
								givedpItem = "ItemNameTags";
								} else if(RandomPackage.getMonthlyCratesConfig().getString(month + ".loot." + random_loot + ".item").equalsIgnoreCase("transmogscroll")) {
								givedpItem = "TransmogScrolls";
								} else if(RandomPackage.getMonthlyCratesConfig().getString(month + ".loot." + random_loot + ".item").equalsIgnoreCase("legendarysoultracker")) {
								givedpItem = "SoulTrackers.legendary";
								} else if(RandomPackage.getMonthlyCratesConfig().getString(month + ".loot." + random_loot + ".item").equalsIgnoreCase("ultimatesoultracker")) {
								givedpItem = "SoulTrackers.ultimate";
								} else if(RandomPackage.getMonthlyCratesConfig().getString(month + ".loot." + random_loot + ".item").equalsIgnoreCase("elitesoultracker")) {
								givedpItem = "SoulTrackers.elite";
								} else if(RandomPackage.getMonthlyCratesConfig().getString(month + ".loot." + random_loot + ".item").equalsIgnoreCase("uniquesoultracker")) {
								givedpItem = "SoulTrackers.unique";
								} else if(RandomPackage.getMonthlyCratesConfig().getString(month + ".loot." + random_loot + ".item").equalsIgnoreCase("simplesoultracker")) {
								givedpItem = "SoulTrackers.simple";
								} else if(RandomPackage.getMonthlyCratesConfig().getString(month + ".loot." + random_loot + ".item").equalsIgnoreCase("goddp")) {
								dropPackage = "god";
								} else if(RandomPackage.getMonthlyCratesConfig().getString(month + ".loot." + random_loot + ".item").equalsIgnoreCase("legendarydp")) {
									dropPackage = "legendary";
								} else if(RandomPackage.getMonthlyCratesConfig().getString(month + ".loot." + random_loot + ".item").equalsIgnoreCase("ultimatedp")) {
									dropPackage = "ultimate";
								} else if(RandomPackage.getMonthlyCratesConfig().getString(month + ".loot." + random_loot + ".item").equalsIgnoreCase("elitedp")) {
									dropPackage = "elite";
								} else if(RandomPackage.getMonthlyCratesConfig().getString(month + ".loot." + random_loot + ".item").equalsIgnoreCase("uniquedp")) {
									dropPackage = "unique";
								} else if(RandomPackage.getMonthlyCratesConfig().getString(month + ".loot." + random_loot + ".item").equalsIgnoreCase("simpledp")) {
									dropPackage = "simple";
								} else if(RandomPackage.getMonthlyCratesConfig().getString(month + ".loot." + random_loot + ".item").equalsIgnoreCase("soulbook")) {
									book = "Soul";
								} else if(RandomPackage.getMonthlyCratesConfig().getString(month + ".loot." + random_loot + ".item").equalsIgnoreCase("legendarybook")) {
									book = "Legendary";
								} else if(RandomPackage.getMonthlyCratesConfig().getString(month + ".loot." + random_loot + ".item").equalsIgnoreCase("ultimatebook")) {
									book = "Ultimate";
								} else if(RandomPackage.getMonthlyCratesConfig().getString(month + ".loot." + random_loot + ".item").equalsIgnoreCase("elitebook")) {
									book = "Elite";
								} else if(RandomPackage.getMonthlyCratesConfig().getString(month + ".loot." + random_loot + ".item").equalsIgnoreCase("uniquebook")) {
									book = "Unique";
								} else if(RandomPackage.getMonthlyCratesConfig().getString(month + ".loot." + random_loot + ".item").equalsIgnoreCase("simplebook")) {
									book = "Simple";
								} else if(RandomPackage.getMonthlyCratesConfig().getString(month + ".loot." + random_loot + ".item").toLowerCase().startsWith("title")) {
									// The whole item value, as written, is the key looked up under
									// "titles." in the titles config.
									title = RandomPackage.getMonthlyCratesConfig().getString(month + ".loot." + random_loot + ".item");
								} else if(RandomPackage.getMonthlyCratesConfig().getString(month + ".loot." + random_loot + ".item").equalsIgnoreCase("soulgem")) {
									soulgem = true;
								} else if(RandomPackage.getMonthlyCratesConfig().getString(month + ".loot." + random_loot + ".item").toLowerCase().endsWith("mc")) {
									// Every "mc" in the lower-cased value is removed, so "janmc"
									// gives "jan", the month section whose item-name and lore are
									// used.
									monthly_crate = RandomPackage.getMonthlyCratesConfig().getString(month + ".loot." + random_loot + ".item").toLowerCase().replace("mc", "");
								} else {
									givedpItem = null;
									dropPackage = null;
									book = null;
									title = null;
								}
								// The amount is read again for these kinds, with the same default
								// of 1.
								if(RandomPackage.getMonthlyCratesConfig().get(month + ".loot." + random_loot + ".amount") != null) {
									amount = RandomPackage.getMonthlyCratesConfig().getInt(month + ".loot." + random_loot + ".amount");
								} else {
									amount = 1;
								}
								if(givedpItem != null) {
									// The tier suffix is stripped only for the material and data
									// keys. So "SoulTrackers.legendary" reads "SoulTrackers.item"
									// and "SoulTrackers.item-data", while the name and lore come
									// from "SoulTrackers.legendary". getRandomBlackScrollPercent
									// is called once per lore line to fill {PERCENT}.
									item = new ItemStack(Material.getMaterial(RandomPackage.getGivedpItemsConfig().getString(givedpItem.replace(".legendary", "").replace(".ultimate", "").replace(".elite", "").replace(".unique", "").replace(".simple", "") + ".item").toUpperCase()), amount, (byte) RandomPackage.getGivedpItemsConfig().getInt(givedpItem.replace(".legendary", "").replace(".ultimate", "").replace(".elite", "").replace(".unique", "").replace(".simple", "") + ".item-data"));
									itemMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', RandomPackage.getGivedpItemsConfig().getString(givedpItem + ".name")));
									for(int l = 0; l < RandomPackage.getGivedpItemsConfig().getStringList(givedpItem + ".lore").size(); l++) {
										lore.add(ChatColor.translateAlternateColorCodes('&', RandomPackage.getGivedpItemsConfig().getStringList(givedpItem + ".lore").get(l).replace("{PERCENT}", RandomPackageAPI.getRandomBlackScrollPercent()+"")));
									}
								} else if(dropPackage != null) {
									// Drop packages read their material, data, name and lore from
									// the drop package config under the tier key.
									item = new ItemStack(Material.getMaterial(RandomPackage.getDropPackageConfig().getString(dropPackage + ".item").toUpperCase()), amount, (byte) RandomPackage.getDropPackageConfig().getInt(dropPackage + ".item-data"));
									itemMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', RandomPackage.getDropPackageConfig().getString(dropPackage + ".name")));
									for(int l = 0; l < RandomPackage.getDropPackageConfig().getStringList(dropPackage + ".lore").size(); l++) {
										lore.add(ChatColor.translateAlternateColorCodes('&', RandomPackage.getDropPackageConfig().getStringList(dropPackage + ".lore").get(l)));
									}
								} else if(book != null) {
									// Books use the shared reveal-item material with no data
									// value. The name and lore come from the section named by the
									// capitalised tier.
									item = new ItemStack(Material.getMaterial(RandomPackage.getBooksConfig().getString("reveal-item").toUpperCase()), amount);
									itemMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', RandomPackage.getBooksConfig().getString(book + ".name")));
									for(int l = 0; l < RandomPackage.getBooksConfig().getStringList(book + ".lore").size(); l++) {
										lore.add(ChatColor.translateAlternateColorCodes('&', RandomPackage.getBooksConfig().getStringList(book + ".lore").get(l)));
									}
								} else if(title != null) {
									item = new ItemStack(Material.getMaterial(RandomPackage.getTitlesConfig().getString("title-item").toUpperCase()), amount, (byte) RandomPackage.getTitlesConfig().getInt("title-item-data"));
									// {TITLE} in title-name and in each title-lore line becomes
									// the configured title text, with its '&' codes translated and
									// then every colour stripped.
									if(RandomPackage.getTitlesConfig().get("titles." + title) != null) {
										itemMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', RandomPackage.getTitlesConfig().getString("title-name").replace("{TITLE}", ChatColor.stripColor(ChatColor.translateAlternateColorCodes('&', RandomPackage.getTitlesConfig().getString("titles." + title))))));
										for(int l = 0; l < RandomPackage.getTitlesConfig().getStringList("title-lore").size(); l++) {
											lore.add(ChatColor.translateAlternateColorCodes('&', RandomPackage.getTitlesConfig().
													getStringList("title-lore").get(l).replace("{TITLE}", ChatColor.stripColor(ChatColor.translateAlternateColorCodes('&', RandomPackage.getTitlesConfig().getString("titles." + title))))));
										}
									} else {
										// A title missing from the config gives a single barrier
										// whose name reports it, and the lore list stays empty.
										item = new ItemStack(Material.BARRIER, 1);
										itemMeta.setDisplayName(ChatColor.RED + "" + ChatColor.BOLD + "" + "Title \"" + title + "\" doesn't exist");
									}
								} else if(soulgem) {
									item = new ItemStack(Material.getMaterial(RandomPackage.getSoulConfig().getString("SoulGem.item").toUpperCase()), amount, (byte) RandomPackage.getSoulConfig().getInt("SoulGem.item-data"));
									// %souls% becomes a random whole number from 0 up to one below
									// max-givedp-soul-gem-souls, which must be positive for
									// nextInt.
									itemMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', RandomPackage.getSoulConfig().getString("SoulGem.name").replace("%souls%", "" + random.nextInt(RandomPackage.getPlaceholderConfig().getInt("max-givedp-soul-gem-souls")))));
									for(int l = 0; l < RandomPackage.getSoulConfig().getStringList("SoulGem.lore").size(); l++) {
										lore.add(ChatColor.translateAlternateColorCodes('&', RandomPackage.getSoulConfig().getStringList("SoulGem.lore").get(l)));
									}
								} else if(monthly_crate != null) {
									// The crate item uses the global item, item-data and item-name
									// settings, with {MONTH} replaced by the chosen month's
									// translated item-name.
									item = new ItemStack(Material.getMaterial(RandomPackage.getMonthlyCratesConfig().getString("item").toUpperCase()), amount, (byte) RandomPackage.getMonthlyCratesConfig().getInt("item-data"));
									itemMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', RandomPackage.getMonthlyCratesConfig().getString("item-name").replace("{MONTH}", ChatColor.translateAlternateColorCodes('&', RandomPackage.getMonthlyCratesConfig().getString(monthly_crate + ".item-name")))));
									for(int l = 0; l < RandomPackage.getMonthlyCratesConfig().getStringList(monthly_crate + ".lore").size(); l++) {
										lore.add(ChatColor.translateAlternateColorCodes('&', RandomPackage.getMonthlyCratesConfig().getStringList(monthly_crate + ".lore").get(l)));
									}
								} else {
									// Fallback for an unrecognised value: one barrier whose name
									// shows the raw item value.
									item = new ItemStack(Material.BARRIER, 1);
									itemMeta.setDisplayName(ChatColor.RED + "" + ChatColor.BOLD + "" + "Invalid material: \"" + ChatColor.RESET + RandomPackage.getMonthlyCratesConfig().getString(month + ".loot." + random_loot + ".item") + ChatColor.RED + "" + ChatColor.BOLD + "\"");
								}
							}
							// The built item lands in the clicked slot parsed from the entry,
							// replacing either the selectable item or the previous roll.
							itemMeta.setLore(lore);
							item.setItemMeta(itemMeta);
							roll_players.get(i).getOpenInventory().setItem(Integer.parseInt(roll_slots.get(i).replace(roll_players.get(i).getName() + "_", "")), item);
							lore.clear();
							// Row bounds for the clicked slot, so slot 13 gives 9 to 18. A slot
							// past 35 returns from run, so nothing else is rolled on this run.
							int row_start = 0, row_end = 0;
							if(Integer.parseInt(roll_slots.get(i).replace(roll_players.get(i).getName() + "_", "")) <= 8) {
								row_start = 0;
								row_end = 9;
							} else if(Integer.parseInt(roll_slots.get(i).replace(roll_players.get(i).getName() + "_", "")) <= 17) {
								row_start = 9;
								row_end = 18;
							} else if(Integer.parseInt(roll_slots.get(i).replace(roll_players.get(i).getName() + "_", "")) <= 26) {
								row_start = 18;
								row_end = 27;
							} else if(Integer.parseInt(roll_slots.get(i).replace(roll_players.get(i).getName() + "_", "")) <= 35) {
								row_start = 27;
								row_end = 36;
							} else {
								return;
							}
							// Background cells in that row become panes with a random data value
							// from 0 to 14, named " " and without lore. Only cells still matching
							// background-item and background-item-name change.
							for(int z = row_start; z < row_end; z++) {
								if(roll_players.get(i).getOpenInventory().getItem(z) != null && roll_players.get(i).getOpenInventory().getItem(z).getType().equals(Material.getMaterial(RandomPackage.getMonthlyCratesConfig().getString("background-item").toUpperCase())) && roll_players.get(i).getOpenInventory().getItem(z).getItemMeta().hasDisplayName() && roll_players.get(i).getOpenInventory().getItem(z).getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', RandomPackage.getMonthlyCratesConfig().getString("background-item-name")))) {
									item = new ItemStack(Material.STAINED_GLASS_PANE, 1, (byte) random.nextInt(15));
									itemMeta.setDisplayName(" ");
									itemMeta.setLore(null);
									item.setItemMeta(itemMeta);
									roll_players.get(i).getOpenInventory().setItem(z, item);
								}
							}
							// This is the slot's column, so 22 gives 4. The loop below recolours the
							// background slots in that column.
							int column = Integer.parseInt(roll_slots.get(i).replace(roll_players.get(i).getName() + "_", ""));
							// Subtracting the largest of 27, 18 or 9 that fits leaves the column,
							// since the slot is at most 35 here.
							if(column - 27 >= 0) {
								column = Integer.parseInt(roll_slots.get(i).replace(roll_players.get(i).getName() + "_", "")) - 27;
							} else if(column - 18 >= 0) {
								column = Integer.parseInt(roll_slots.get(i).replace(roll_players.get(i).getName() + "_", "")) - 18;
							} else if(column - 9 >= 0) {
								column = Integer.parseInt(roll_slots.get(i).replace(roll_players.get(i).getName() + "_", "")) - 9;
							} else {
								column = Integer.parseInt(roll_slots.get(i).replace(roll_players.get(i).getName() + "_", ""));
							}
							// Walks the column from its top cell to the end of the top inventory,
							// so column 4 in a 27-slot chest visits 4, 13 and 22. Background cells
							// there are repainted the same way as in the row.
							for(int z = column; z < roll_players.get(i).getOpenInventory().getTopInventory().getSize(); z += 9) {
								if(roll_players.get(i).getOpenInventory().getItem(z) != null && roll_players.get(i).getOpenInventory().getItem(z).getType().equals(Material.getMaterial(RandomPackage.getMonthlyCratesConfig().getString("background-item").toUpperCase())) && roll_players.get(i).getOpenInventory().getItem(z).getItemMeta().hasDisplayName() && roll_players.get(i).getOpenInventory().getItem(z).getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', RandomPackage.getMonthlyCratesConfig().getString("background-item-name")))) {
									item = new ItemStack(Material.STAINED_GLASS_PANE, 1, (byte) random.nextInt(15));
									itemMeta.setDisplayName(" ");
									itemMeta.setLore(null);
									item.setItemMeta(itemMeta);
									roll_players.get(i).getOpenInventory().setItem(z, item);
								}
							}
						}
					}
				}
			}
		}}, 0L, 5L);
	}
}
