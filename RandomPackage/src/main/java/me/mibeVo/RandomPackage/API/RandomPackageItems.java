/*
 * Builds the ItemStack for one RandomPackageItem from the plugin's YAML configs. get first maps
 * the constant's name to a config file and a dotted key, then takes one branch: the alchemist
 * result and accept entries read the items in slots 3 and 5 of the player's open top inventory,
 * dust entries draw a random percent, and the rest read an item type and data value under the key.
 * A shared tail then sets the name, appends lore with its placeholders filled, and applies the
 * meta. The stack, meta, lore list and Random are static fields that every call reuses, so calls
 * must not overlap.
 */
package me.mibeVo.RandomPackage.API;

import java.util.ArrayList;
import java.util.Random;

import me.mibeVo.RandomPackage.API.enums.RandomPackageItem;
import me.mibeVo.RandomPackage.RandomPackage;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Holds no per-call state of its own: each call writes into the static fields below and returns
 * the stack held in item.
 */
public class RandomPackageItems {
	/**
	 * Replaced by a new stack in every branch of get, so this apple only serves to supply the meta
	 * below.
	 */
	private static ItemStack item = new ItemStack(Material.APPLE);
	/**
	 * One meta shared by every call; get sets the name, lore, enchants and flags on it, applies
	 * it, then strips the enchants and flags again.
	 */
	private static ItemMeta itemMeta = item.getItemMeta();
	/**
	 * Cleared at both the start and the end of get, so each built item starts with empty lore.
	 */
	private static ArrayList<String> lore = new ArrayList<String>();
	private static Random random = new Random();
	
	/**
	 * For the alchemist entries, slots 3 and 5 of the open top inventory must hold items with a
	 * display name and lore. For non-mystery dust, the item in the player's hand is read for the
	 * {BOOK} placeholder.
	 */
	public static ItemStack get(RandomPackageItem rpi, Player player) {
		lore.clear();
		// path is the config file and direct_path the dotted key inside it; together they locate
		// the item, data, name and lore settings used below.
		FileConfiguration path = null;
		String direct_path = null;
		if(rpi.name().endsWith("_SCROLL") || rpi.equals(RandomPackageItem.MYSTERY_MOB_SPAWNER) || rpi.equals(RandomPackageItem.ITEM_NAME_TAG) || rpi.equals(RandomPackageItem.SOUL_GEM)
				|| rpi.name().endsWith("_SOUL_TRACKER") || rpi.name().endsWith("_DUST")) {
			path = RandomPackage.getGivedpItemsConfig();
			// Turns the constant's name into a config key, e.g. ELITE_PRIMAL_DUST becomes
			// Dust.primal.elite and WHITE_SCROLL becomes WhiteScrolls; a name matching none of the
			// patterns passes through unchanged.
			direct_path = rpi.name()
					.replace("WHITE_SCROLL", "WhiteScrolls")
					.replace("BLACK_SCROLL", "BlackScrolls")
					.replace("TRANSMOG_SCROLL", "TransmogScrolls")
					.replace("MYSTERY_MOB_SPAWNER", "MysteryMobSpawners")
					.replace("ITEM_NAME_TAG", "ItemNameTags")
					.replace("SOUL_GEM", "SoulGem")
					.replace("LEGENDARY_SOUL_TRACKER", "SoulTrackers.legendary")
					.replace("ULTIMATE_SOUL_TRACKER", "SoulTrackers.ultimate")
					.replace("ELITE_SOUL_TRACKER", "SoulTrackers.elite")
					.replace("UNIQUE_SOUL_TRACKER", "SoulTrackers.unique")
					.replace("SIMPLE_SOUL_TRACKER", "SoulTrackers.simple")
					.replace("LEGENDARY_PRIMAL_DUST", "Dust.primal.legendary")
					.replace("ULTIMATE_PRIMAL_DUST", "Dust.primal.ultimate")
					.replace("ELITE_PRIMAL_DUST", "Dust.primal.elite")
					.replace("UNIQUE_PRIMAL_DUST", "Dust.primal.unique")
					.replace("SIMPLE_PRIMAL_DUST", "Dust.primal.simple")
					.replace("LEGENDARY_DUST", "Dust.regular.legendary")
					.replace("ULTIMATE_DUST", "Dust.regular.ultimate")
					.replace("ELITE_DUST", "Dust.regular.elite")
					.replace("UNIQUE_DUST", "Dust.regular.unique")
					.replace("SIMPLE_DUST", "Dust.regular.simple")
					.replace("MYSTERY_DUST", "Dust.mystery")
					;
		} else if(rpi.name().endsWith("_DROP_PACKAGE")) {
			path = RandomPackage.getDropPackageConfig();
			// Drops the suffix and lowercases the rest, so the key is the lowercase stem of the
			// constant's name.
			direct_path = rpi.name().replace("_DROP_PACKAGE", "").toLowerCase();
		} else if(rpi.name().startsWith("ALCHEMIST_")) {
			path = RandomPackage.getTinkererEnchanterAlchemistConfig();
			// ALCHEMIST_BOOK_RESULT becomes Alchemist.BOOK_RESULT here; only EXCHANGE and PREVIEW
			// are lowercased.
			direct_path = rpi.name().replace("ALCHEMIST_", "Alchemist.").replace("EXCHANGE", "exchange").replace("PREVIEW", "preview");
		} else if(rpi.name().endsWith("_BOOK")) {
			path = RandomPackage.getBooksConfig();
			// Keeps the first letter and lowercases the rest of the stem, so a stem of LEGENDARY
			// would give the key Legendary.
			direct_path = rpi.name().replace("_BOOK", "").substring(0, 1) + rpi.name().replace("_BOOK", "").substring(1).toLowerCase();
		} else {
			// Announces the unmatched name to the server and leaves path and direct_path null.
			Bukkit.broadcastMessage("RandomPackageItem else: " + rpi.name());
		}

		// Only the two dust branches below set this; it fills {DUST_PERCENT} in the lore loop near
		// the end.
		int percent = 0;
		// Slots 3 and 5 hold the two books being combined. The result copies slot 3's type and
		// data and is named one level higher.
		if(rpi.equals(RandomPackageItem.ALCHEMIST_BOOK_RESULT)) {
			int success = 0, destroy = 0, success2 = 0, destroy2 = 0;
			// Casting the data byte to short keeps the copied book's damage value.
			item = new ItemStack(player.getOpenInventory().getTopInventory().getItem(3).getType(), 1, (short) player.getOpenInventory().getTopInventory().getItem(3).getData().getData());
			// The name format is looked up by the enchant's rarity, with {LEVEL} set to the
			// current level plus one, written in Roman numerals.
			itemMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', RandomPackage.getBooksConfig().getString(RandomPackageAPI.getEnchantRarity(RandomPackageAPI.getStrippedEnchantName(player.getOpenInventory().getItem(3).getItemMeta().getDisplayName())) + "-book-format")
					.replace("{LEVEL}", RandomPackageAPI.convertLevelToRomanNumerals(RandomPackageAPI.getEnchantLevel(player.getOpenInventory().getTopInventory().getItem(3).getItemMeta().getDisplayName()) + 1))
					.replace("{ENCHANT_NAME}", RandomPackageAPI.hasCustomEnchantName(RandomPackageAPI.getStrippedEnchantName(player.getOpenInventory().getTopInventory().getItem(3).getItemMeta().getDisplayName())))
					));
			// Finds each book's percents by formatting the lore line for every value from 0 to 100
			// and looking for an exact match. The last match wins.
			for(int i = 0; i <= 100; i++) {
				if(player.getOpenInventory().getTopInventory().getItem(3).getItemMeta().getLore().contains(ChatColor.translateAlternateColorCodes('&', RandomPackage.getBooksConfig().getString("success").replace("{RANDOM_PERCENT}", i + ""))))
					success = i;
				if(player.getOpenInventory().getTopInventory().getItem(3).getItemMeta().getLore().contains(ChatColor.translateAlternateColorCodes('&', RandomPackage.getBooksConfig().getString("destroy").replace("{RANDOM_PERCENT}", i + ""))))
					destroy = i;
				
				if(player.getOpenInventory().getTopInventory().getItem(5).getItemMeta().getLore().contains(ChatColor.translateAlternateColorCodes('&', RandomPackage.getBooksConfig().getString("success").replace("{RANDOM_PERCENT}", i + ""))))
					success2 = i;
				if(player.getOpenInventory().getTopInventory().getItem(5).getItemMeta().getLore().contains(ChatColor.translateAlternateColorCodes('&', RandomPackage.getBooksConfig().getString("destroy").replace("{RANDOM_PERCENT}", i + ""))))
					destroy2 = i;
			}
			// The two books' percents are combined. For example, 40 from slot 3 and 60 from slot 5
			// gives (40 + 60) * 0.25 = 25, with the cast truncating any fraction.
			success = (int) ((success + success2) * 0.25);
			// Integer division truncates the same way the cast does for success; for example, 30
			// and 45 give 75 / 4 = 18.
			destroy = ((destroy + destroy2) / 4);
			// The new lore starts with the combined percents, followed by the enchant's own
			// book-lore lines, its type line and the closing line.
			lore.add(ChatColor.translateAlternateColorCodes('&', RandomPackage.getBooksConfig().getString("success").replace("{RANDOM_PERCENT}", success + "")));
			lore.add(ChatColor.translateAlternateColorCodes('&', RandomPackage.getBooksConfig().getString("destroy").replace("{RANDOM_PERCENT}", destroy + "")));
			for(int i = 0; i < RandomPackage.getBooksConfig().getStringList(RandomPackageAPI.getStrippedEnchantName(player.getOpenInventory().getTopInventory().getItem(3).getItemMeta().getDisplayName()) + ".book-lore").size(); i++) {
				lore.add(ChatColor.translateAlternateColorCodes('&', RandomPackage.getBooksConfig().getStringList(RandomPackageAPI.getStrippedEnchantName(player.getOpenInventory().getTopInventory().getItem(3).getItemMeta().getDisplayName()) + ".book-lore").get(i)));
			}
			lore.add(ChatColor.translateAlternateColorCodes('&', RandomPackage.getBooksConfig().getString("enchant-types." + RandomPackageAPI.getEnchantType(RandomPackageAPI.getStrippedEnchantName(player.getOpenInventory().getTopInventory().getItem(3).getItemMeta().getDisplayName())))));
			lore.add(ChatColor.translateAlternateColorCodes('&', RandomPackage.getBooksConfig().getString("last-book-lore")));
			// A hidden level-1 enchant shows the enchanted glint without listing the enchant; the
			// tail of get removes it again from the shared meta.
			itemMeta.addEnchant(Enchantment.ARROW_DAMAGE, 1, false);
			itemMeta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
		} else if(rpi.equals(RandomPackageItem.ALCHEMIST_BOOK_ACCEPT)) {
			int cost = 0;
			// The cost is the rarity's base cost plus a key made of the enchant name directly
			// followed by the next level; missing keys read as 0. For example, 500 and 250 give
			// 750.
			if(RandomPackage.getAlchemistUpgradeCostsConfig().getInt("book-upgrades." + RandomPackageAPI.getBookRarity(RandomPackageAPI.getStrippedEnchantName(player.getOpenInventory().getTopInventory().getItem(3).getItemMeta().getDisplayName()))) + 
					RandomPackage.getAlchemistUpgradeCostsConfig().getInt(RandomPackageAPI.getStrippedEnchantName(player.getOpenInventory().getTopInventory().getItem(3).getItemMeta().getDisplayName()) + (RandomPackageAPI.getEnchantLevel(player.getOpenInventory().getTopInventory().getItem(3).getItemMeta().getDisplayName()) + 1)) != 0)
				cost = RandomPackage.getAlchemistUpgradeCostsConfig().getInt("book-upgrades." + RandomPackageAPI.getBookRarity(RandomPackageAPI.getStrippedEnchantName(player.getOpenInventory().getTopInventory().getItem(3).getItemMeta().getDisplayName()))) + 
						RandomPackage.getAlchemistUpgradeCostsConfig().getInt(RandomPackageAPI.getStrippedEnchantName(player.getOpenInventory().getTopInventory().getItem(3).getItemMeta().getDisplayName()) + (RandomPackageAPI.getEnchantLevel(player.getOpenInventory().getTopInventory().getItem(3).getItemMeta().getDisplayName()) + 1));
			// The configured name is uppercased to match a Material constant, and the data value
			// is narrowed to a byte.
			item = new ItemStack(Material.getMaterial(RandomPackage.getTinkererEnchanterAlchemistConfig().getString("Alchemist.accept.item").toUpperCase()), 1, (byte) RandomPackage.getTinkererEnchanterAlchemistConfig().getInt("Alchemist.accept.data"));
			itemMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', RandomPackage.getTinkererEnchanterAlchemistConfig().getString("Alchemist.accept.name")));
			for(int i = 0; i < RandomPackage.getTinkererEnchanterAlchemistConfig().getStringList("Alchemist.accept.lore").size(); i++)
				lore.add(ChatColor.translateAlternateColorCodes('&', RandomPackage.getTinkererEnchanterAlchemistConfig().getStringList("Alchemist.accept.lore").get(i).replace("{COST}", cost + "")));
		} else if(rpi.equals(RandomPackageItem.ALCHEMIST_DUST_RESULT)) {
			int dust1 = 0, dust2 = 0;
			// As with books, the result copies slot 3's type and data, and its name comes from the
			// dust type's entry one rarity higher.
			item = new ItemStack(player.getOpenInventory().getTopInventory().getItem(3).getType(), 1, (short) player.getOpenInventory().getTopInventory().getItem(3).getData().getData());
			itemMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', RandomPackage.getGivedpItemsConfig().getString("Dust." + RandomPackageAPI.getDustType(player.getOpenInventory().getTopInventory().getItem(3).getItemMeta().getDisplayName())+ "." + RandomPackageAPI.getLeveledUpDustRarity(player.getOpenInventory().getTopInventory().getItem(3).getItemMeta().getDisplayName()) + ".name")));
			// Finds each dust's percent by rebuilding the whole configured lore, primal and
			// regular, for every value from 1 to 30 and comparing it as text with the item's lore.
			// The last match wins, and a value outside that range leaves 0.
			for(int i = 1; i <= 30; i++) {
				if(player.getOpenInventory().getItem(3).getItemMeta().getLore().toString().equals(ChatColor.translateAlternateColorCodes('&', RandomPackage.getGivedpItemsConfig().getStringList("Dust.primal.lore").toString().replace("{BOOK}", RandomPackageAPI.getDustRarity(player.getOpenInventory().getTopInventory().getItem(3).getItemMeta().getDisplayName()).substring(0, 1).toUpperCase() + RandomPackageAPI.getDustRarity(player.getOpenInventory().getTopInventory().getItem(3).getItemMeta().getDisplayName()).substring(1).toLowerCase()).replace("{DUST_PERCENT}", i+"").replace("{COLOR}", RandomPackage.getGivedpItemsConfig().getString("Dust.primal." + RandomPackageAPI.getDustRarity(player.getOpenInventory().getTopInventory().getItem(3).getItemMeta().getDisplayName()) + ".color"))))
						|| player.getOpenInventory().getItem(3).getItemMeta().getLore().toString().equals(ChatColor.translateAlternateColorCodes('&', RandomPackage.getGivedpItemsConfig().getStringList("Dust.regular.lore").toString().replace("{BOOK}", RandomPackageAPI.getDustRarity(player.getOpenInventory().getTopInventory().getItem(3).getItemMeta().getDisplayName()).substring(0, 1).toUpperCase() + RandomPackageAPI.getDustRarity(player.getOpenInventory().getTopInventory().getItem(3).getItemMeta().getDisplayName()).substring(1).toLowerCase()).replace("{DUST_PERCENT}", i+"").replace("{COLOR}", RandomPackage.getGivedpItemsConfig().getString("Dust.regular." + RandomPackageAPI.getDustRarity(player.getOpenInventory().getTopInventory().getItem(3).getItemMeta().getDisplayName()) + ".color"))))) dust1 = i;
				if(player.getOpenInventory().getItem(5).getItemMeta().getLore().toString().equals(ChatColor.translateAlternateColorCodes('&', RandomPackage.getGivedpItemsConfig().getStringList("Dust.primal.lore").toString().replace("{BOOK}", RandomPackageAPI.getDustRarity(player.getOpenInventory().getTopInventory().getItem(5).getItemMeta().getDisplayName()).substring(0, 1).toUpperCase() + RandomPackageAPI.getDustRarity(player.getOpenInventory().getTopInventory().getItem(5).getItemMeta().getDisplayName()).substring(1).toLowerCase()).replace("{DUST_PERCENT}", i+"").replace("{COLOR}", RandomPackage.getGivedpItemsConfig().getString("Dust.primal." + RandomPackageAPI.getDustRarity(player.getOpenInventory().getTopInventory().getItem(5).getItemMeta().getDisplayName()) + ".color"))))
						|| player.getOpenInventory().getItem(5).getItemMeta().getLore().toString().equals(ChatColor.translateAlternateColorCodes('&', RandomPackage.getGivedpItemsConfig().getStringList("Dust.regular.lore").toString().replace("{BOOK}", RandomPackageAPI.getDustRarity(player.getOpenInventory().getTopInventory().getItem(5).getItemMeta().getDisplayName()).substring(0, 1).toUpperCase() + RandomPackageAPI.getDustRarity(player.getOpenInventory().getTopInventory().getItem(5).getItemMeta().getDisplayName()).substring(1).toLowerCase()).replace("{DUST_PERCENT}", i+"").replace("{COLOR}", RandomPackage.getGivedpItemsConfig().getString("Dust.regular." + RandomPackageAPI.getDustRarity(player.getOpenInventory().getTopInventory().getItem(5).getItemMeta().getDisplayName()) + ".color"))))) dust2 = i;
			}
			// The result's {DUST_PERCENT} is the integer mean of the two dusts, e.g. 15 and 22
			// give 18, and its {COLOR} and {BOOK} come from the raised rarity.
			for(int i = 0; i < RandomPackage.getGivedpItemsConfig().getStringList("Dust." + RandomPackageAPI.getDustType(player.getOpenInventory().getTopInventory().getItem(3).getItemMeta().getDisplayName())+ ".lore").size(); i++) 
				lore.add(ChatColor.translateAlternateColorCodes('&', RandomPackage.getGivedpItemsConfig().getStringList("Dust." + RandomPackageAPI.getDustType(player.getOpenInventory().getTopInventory().getItem(3).getItemMeta().getDisplayName()) + ".lore").get(i)
							.replace("{COLOR}", RandomPackage.getGivedpItemsConfig().getString("Dust." + RandomPackageAPI.getDustType(player.getOpenInventory().getTopInventory().getItem(3).getItemMeta().getDisplayName()) + "." +  RandomPackageAPI.getLeveledUpDustRarity(player.getOpenInventory().getTopInventory().getItem(3).getItemMeta().getDisplayName()) + ".color"))
							.replace("{BOOK}", RandomPackageAPI.getLeveledUpDustRarity(player.getOpenInventory().getTopInventory().getItem(3).getItemMeta().getDisplayName()).substring(0, 1).toUpperCase() + RandomPackageAPI.getLeveledUpDustRarity(player.getOpenInventory().getTopInventory().getItem(3).getItemMeta().getDisplayName()).substring(1))
							.replace("{DUST_PERCENT}", ((dust1+dust2) / 2) + "")));
		} else if(rpi.equals(RandomPackageItem.ALCHEMIST_DUST_ACCEPT)) {
			// The key joins the raised rarity and the dust type with a hyphen, under
			// dust-upgrades.
			int cost = RandomPackage.getAlchemistUpgradeCostsConfig().getInt("dust-upgrades." + RandomPackageAPI.getLeveledUpDustRarity(player.getOpenInventory().getTopInventory().getItem(3).getItemMeta().getDisplayName()) + "-" + RandomPackageAPI.getDustType(player.getOpenInventory().getTopInventory().getItem(3).getItemMeta().getDisplayName()));
			item = new ItemStack(Material.getMaterial(RandomPackage.getTinkererEnchanterAlchemistConfig().getString("Alchemist.accept.item").toUpperCase()), 1, (byte) RandomPackage.getTinkererEnchanterAlchemistConfig().getInt("Alchemist.accept.data"));
			itemMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', RandomPackage.getTinkererEnchanterAlchemistConfig().getString("Alchemist.accept.name")));
			for(int i = 0; i < RandomPackage.getTinkererEnchanterAlchemistConfig().getStringList("Alchemist.accept.lore").size(); i++)
				lore.add(ChatColor.translateAlternateColorCodes('&', RandomPackage.getTinkererEnchanterAlchemistConfig().getStringList("Alchemist.accept.lore").get(i).replace("{COST}", cost + "")));
		} else if(direct_path.startsWith("SoulTrackers.")) {
			// All soul tracker rarities share one item and data value; only their name and lore
			// keys differ.
			item = new ItemStack(Material.getMaterial(path.getString("SoulTrackers.item").toUpperCase()), 1, (byte) path.getInt("SoulTrackers.data"));
		} else if(direct_path.startsWith("Dust.primal")) {
			item = new ItemStack(Material.getMaterial(path.getString("Dust.primal.item").toUpperCase()), 1, (byte) RandomPackage.getGivedpItemsConfig().getInt("Dust.primal.data"));
			// nextInt(31) gives 0 to 30, and 0 to 9 are moved up by 10, so the result is 10 to 30,
			// with 10 to 19 twice as likely as 20 to 30.
			percent = random.nextInt(31);
			if(percent < 10) percent += 10;
		} else if(direct_path.startsWith("Dust.regular")) {
			item = new ItemStack(Material.getMaterial(path.getString("Dust.regular.item").toUpperCase()), 1, (byte) RandomPackage.getGivedpItemsConfig().getInt("Dust.regular.data"));
			// nextInt(10) gives 0 to 9, and 0 becomes 1, so the result is 1 to 9, with 1 twice as
			// likely as the others.
			percent = random.nextInt(10);
			if(percent == 0) percent = 1;
		} else if(rpi.name().endsWith("_BOOK")) {
			// Every book shares the single reveal-item type and data value.
			item = new ItemStack(Material.getMaterial(path.getString("reveal-item").toUpperCase()), 1, (byte) path.getInt("reveal-item-data"));
		} else {
			// Every other entry reads its own item and data keys, such as WhiteScrolls.item.
			item = new ItemStack(Material.getMaterial(path.getString(direct_path+".item").toUpperCase()), 1, (byte) path.getInt(direct_path + ".data"));
		}
		// Alchemist entries also look up a name here, which replaces the one set above when
		// present. When no name is configured, the shared meta keeps the name it already carries.
		if(path.getString(direct_path + ".name") != null) itemMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', path.getString(direct_path + ".name").replace("{SOULS}", RandomPackageAPI.getRandomSouls()+"")));
		// The full key with its rarity is kept for the dust .color lookup, while the trimmed key
		// below selects lore shared by all rarities, e.g. Dust.regular.elite becomes Dust.regular.
		String prev_direct_path = direct_path;
		direct_path = direct_path
				.replace("primal.legendary", "primal")
				.replace("primal.ultimate", "primal")
				.replace("primal.elite", "primal")
				.replace("primal.unique", "primal")
				.replace("primal.simple", "primal")
				.replace("regular.legendary", "regular")
				.replace("regular.ultimate", "regular")
				.replace("regular.elite", "regular")
				.replace("regular.unique", "regular")
				.replace("regular.simple", "regular");
		// Alchemist entries also reach this loop, so any lore configured under their key is
		// appended after the lore built above.
		for(int i = 0; i < path.getStringList(direct_path+".lore").size(); i++) {
			// {BOOK} takes the capitalised rarity of the item in the player's hand, and {COLOR}
			// takes the rarity's own color. Mystery dust and all other entries use the else
			// branch.
			if(prev_direct_path.startsWith("Dust.") && !rpi.equals(RandomPackageItem.MYSTERY_DUST))
				lore.add(ChatColor.translateAlternateColorCodes('&', path.getStringList(direct_path + ".lore").get(i).replace("{DUST_PERCENT}", percent + "").replace("{BOOK}", RandomPackageAPI.getFireballRarity(player.getInventory().getItemInHand()).substring(0, 1).toUpperCase() + RandomPackageAPI.getFireballRarity(player.getInventory().getItemInHand()).substring(1).toLowerCase())
						.replace("{COLOR}", RandomPackage.getGivedpItemsConfig().getString(prev_direct_path + ".color"))));
			else
				lore.add(ChatColor.translateAlternateColorCodes('&', path.getStringList(direct_path + ".lore").get(i).replace("{PERCENT}", RandomPackageAPI.getRandomBlackScrollPercent()+"")));
		}
		// The name set above, and the lore only if the branches above added to it, are applied to
		// the new stack along with any enchants or flags.
		itemMeta.setLore(lore);
		item.setItemMeta(itemMeta);
		
		// Strips the glint enchant and hide flag from the shared meta so they don't reach items
		// built by later calls.
		for(Enchantment enchant : itemMeta.getEnchants().keySet())
			itemMeta.removeEnchant(enchant);
		for(ItemFlag flag : itemMeta.getItemFlags())
			itemMeta.removeItemFlags(flag);
		// Empties the shared list before returning, so the next call begins with no lore lines.
		lore.clear();
		return item;
	}
}
