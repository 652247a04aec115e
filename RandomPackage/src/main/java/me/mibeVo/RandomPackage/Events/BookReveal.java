/*
 * Turns an unrevealed enchant book into a random revealed book when a player interacts with it.
 * The held item must match the configured reveal material and one rarity's exact name and lore;
 * that rarity's list of book names supplies a random pick. The player gets the rarity's messages
 * and a firework, and a new item is built with random success and destroy percentages, the
 * enchant's lore, a type line and a closing line. One item is taken from the held stack, and the
 * new book goes into the inventory or is dropped at the player's feet. The random source, item,
 * meta and lore buffer are fields shared by every event, and the lore buffer is emptied before and
 * after each reveal.
 */
package me.mibeVo.RandomPackage.Events;

import java.util.ArrayList;
import java.util.Random;

import me.mibeVo.RandomPackage.API.RandomPackageAPI;
import me.mibeVo.RandomPackage.RandomPackage;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class BookReveal implements Listener {
    /**
     * One generator serves the book pick and both percentages for all reveals.
     */
    private Random random = new Random();
    private ItemStack item = new ItemStack(Material.ANVIL, 1);
    /**
     * The meta is taken once from the anvil and reused for every revealed book; each reveal builds
     * a fresh item and then applies this same meta to it.
     */
    private ItemMeta itemMeta = item.getItemMeta();
    /**
     * Shared lore buffer that is refilled for each reveal.
     */
    private ArrayList<String> lore = new ArrayList<>();
    @EventHandler
	private void playerInteractEvent(PlayerInteractEvent event) {
    	// An item that is absent, air, unnamed or without lore is ignored. The material must equal
    	// reveal-item in upper case, so "book" matches BOOK. A name that is no material gives null
    	// and never matches.
    	if(event.getItem() != null && !event.getItem().getType().equals(Material.AIR) && event.getItem().hasItemMeta() && event.getItem().getItemMeta().hasDisplayName() && event.getItem().getItemMeta().hasLore() && event.getItem().getType().equals(Material.getMaterial(RandomPackage.getBooksConfig().getString("reveal-item").toUpperCase()))) {
    		ArrayList<String> type = new ArrayList<>();
    		// Whole lore lists are compared through their toString forms, so translating one
    		// string colours every config entry at once. The rarities are tried in order from Soul
    		// to Simple, and the first full match wins.
    		if(event.getItem().getItemMeta().getDisplayName().equals(ChatColor.translateAlternateColorCodes('&', RandomPackage.getBooksConfig().getString("Soul.name"))) && event.getItem().getItemMeta().getLore().toString().equals(ChatColor.translateAlternateColorCodes('&', RandomPackage.getBooksConfig().getStringList("Soul.lore").toString()))) {
    			type = RandomPackageAPI.getSoulBookNames;
        	} else if(event.getItem().getItemMeta().getDisplayName().equals(ChatColor.translateAlternateColorCodes('&', RandomPackage.getBooksConfig().getString("Legendary.name"))) && event.getItem().getItemMeta().getLore().toString().equals(ChatColor.translateAlternateColorCodes('&', RandomPackage.getBooksConfig().getStringList("Legendary.lore").toString()))) {
        		type = RandomPackageAPI.getLegendaryBookNames;
        	} else if(event.getItem().getItemMeta().getDisplayName().equals(ChatColor.translateAlternateColorCodes('&', RandomPackage.getBooksConfig().getString("Ultimate.name"))) && event.getItem().getItemMeta().getLore().toString().equals(ChatColor.translateAlternateColorCodes('&', RandomPackage.getBooksConfig().getStringList("Ultimate.lore").toString()))) {
        		type = RandomPackageAPI.getUltimateBookNames;
        	} else if(event.getItem().getItemMeta().getDisplayName().equals(ChatColor.translateAlternateColorCodes('&', RandomPackage.getBooksConfig().getString("Elite.name"))) && event.getItem().getItemMeta().getLore().toString().equals(ChatColor.translateAlternateColorCodes('&', RandomPackage.getBooksConfig().getStringList("Elite.lore").toString()))) {
        		type = RandomPackageAPI.getEliteBookNames;
        	} else if(event.getItem().getItemMeta().getDisplayName().equals(ChatColor.translateAlternateColorCodes('&', RandomPackage.getBooksConfig().getString("Unique.name"))) && event.getItem().getItemMeta().getLore().toString().equals(ChatColor.translateAlternateColorCodes('&', RandomPackage.getBooksConfig().getStringList("Unique.lore").toString()))) {
        		type = RandomPackageAPI.getUniqueBookNames;
        	} else if(event.getItem().getItemMeta().getDisplayName().equals(ChatColor.translateAlternateColorCodes('&', RandomPackage.getBooksConfig().getString("Simple.name"))) && event.getItem().getItemMeta().getLore().toString().equals(ChatColor.translateAlternateColorCodes('&', RandomPackage.getBooksConfig().getStringList("Simple.lore").toString()))) {
        		type = RandomPackageAPI.getSimpleBookNames;
        	} else {
        		// Items that match no rarity leave the event untouched.
        		return;
        	}
    		lore.clear();
        	// nextInt gives an index from 0 to size-1; an empty name list makes it throw.
        	final int r = random.nextInt(type.size());
        	// The stripped name is the config key for the enchant's rarity, book lore and type.
        	final String enchant = RandomPackageAPI.getStrippedEnchantName(type.get(r));
        	// Sends every line of Books.<rarity>, with {BOOK_NAME} replaced by the chosen coloured
        	// name.
        	for(int i = 0; i < RandomPackage.getMessagesConfig().getStringList("Books." + RandomPackageAPI.getEnchantRarity(enchant)).size(); i++) {
        		event.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', RandomPackage.getMessagesConfig().getStringList("Books." + RandomPackageAPI.getEnchantRarity(enchant)).get(i).replace("{BOOK_NAME}", type.get(r))));
        	}
        	// The material and data byte come from revealed-item and revealed-item-data.
        	item = new ItemStack(Material.getMaterial(RandomPackage.getBooksConfig().getString("revealed-item").toUpperCase()), 1, (byte) RandomPackage.getBooksConfig().getInt("revealed-item-data"));
        	itemMeta.setDisplayName(type.get(r));
        	// The firework rarity is read from the meta, so the display name must be set just
        	// before this call. The rarity is rebuilt as a config section name, for example "SOUL"
        	// becomes "Soul", which gives the keys Soul.firework.color, fade-color and power.
        	RandomPackageAPI.spawnFirework(event.getPlayer(), RandomPackageAPI.getBookRarityFireworkEnum(itemMeta), RandomPackageAPI.getColor(RandomPackage.getBooksConfig().getString(RandomPackageAPI.getEnchantRarity(enchant).substring(0, 1).toUpperCase() + RandomPackageAPI.getEnchantRarity(enchant).substring(1).toLowerCase() + ".firework.color")), RandomPackageAPI.getColor(RandomPackage.getBooksConfig().getString(RandomPackageAPI.getEnchantRarity(enchant).substring(0, 1).toUpperCase() + RandomPackageAPI.getEnchantRarity(enchant).substring(1).toLowerCase() + ".firework.fade-color")), true, RandomPackage.getBooksConfig().getInt(RandomPackageAPI.getEnchantRarity(enchant).substring(0, 1).toUpperCase() + RandomPackageAPI.getEnchantRarity(enchant).substring(1).toLowerCase() + ".firework.power"));
        	if(RandomPackage.getBooksConfig().getBoolean("success-destroy-enabled")) {
        		// nextInt(101) yields 0 to 100 inclusive. Success and destroy are drawn
        		// independently, so they need not add up to 100.
        		lore.add(ChatColor.translateAlternateColorCodes('&', RandomPackage.getBooksConfig().getString("success").replace("{RANDOM_PERCENT}", "" + random.nextInt(101))));
        		lore.add(ChatColor.translateAlternateColorCodes('&', RandomPackage.getBooksConfig().getString("destroy").replace("{RANDOM_PERCENT}", "" + random.nextInt(101))));
        	}
        	// The enchant's own book-lore lines follow the percentages.
        	for(int i = 0; i < RandomPackage.getBooksConfig().getStringList(enchant + ".book-lore").size(); i++) {
        		lore.add(ChatColor.translateAlternateColorCodes('&', RandomPackage.getBooksConfig().getStringList(enchant + ".book-lore").get(i)));
        	}
        	// An enchant with no type gets a grey "Unknown Enchant" line instead of an
        	// enchant-types.<type> entry.
        	if(RandomPackageAPI.getEnchantType(enchant) == null) {
        		lore.add(ChatColor.GRAY + "Unknown Enchant");
        	} else {
        		lore.add(ChatColor.translateAlternateColorCodes('&', RandomPackage.getBooksConfig().getString("enchant-types." + RandomPackageAPI.getEnchantType(enchant))));
        	}
        	// The closing line always comes last.
        	lore.add(ChatColor.translateAlternateColorCodes('&', RandomPackage.getBooksConfig().getString("last-book-lore")));
        	itemMeta.setLore(lore);
        	item.setItemMeta(itemMeta);
    		// Emptied so the shared buffer starts empty for the next reveal.
    		lore.clear();
    		// Only the held stack is consumed. A single item becomes air; a larger stack loses
    		// one.
    		if(event.getItem().equals(event.getPlayer().getInventory().getItemInHand())) {
    			if(event.getItem().getAmount() == 1) {
    				event.getPlayer().getInventory().setItemInHand(new ItemStack(Material.AIR));
    			} else {
    				event.getPlayer().getInventory().getItemInHand().setAmount(event.getPlayer().getInventory().getItemInHand().getAmount()-1);
    			}
    		}
    		// firstEmpty returns -1 when no slot is free, so the book is dropped at the player's
    		// location instead.
    		if(event.getPlayer().getInventory().firstEmpty() < 0) {
    			event.getPlayer().getWorld().dropItem(event.getPlayer().getLocation(), item);
    		} else {
    			event.getPlayer().getInventory().addItem(item);
    		}
    		// Sends the changed inventory to the client.
    		event.getPlayer().updateInventory();
    	}
    }
}
