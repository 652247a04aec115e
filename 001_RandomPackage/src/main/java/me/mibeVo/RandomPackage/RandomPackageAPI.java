package me.mibeVo.RandomPackage;

import java.util.ArrayList;
import java.util.List;

import me.mibeVo.RandomPackage.Data.BookData;
import me.mibeVo.RandomPackage.Data.EnchantRarity;
import me.mibeVo.RandomPackage.Data.EnchantType;

import org.bukkit.ChatColor;

public class RandomPackageAPI {
	/**
	 * Read once when the class loads, with '&' colour codes turned into chat colour codes; later
	 * config changes do not show up here.
	 */
	public static String whitescroll_apply_lore = ChatColor.translateAlternateColorCodes('&', RandomPackage.getGivedpItemsConfig().getString("WhiteScrolls.protected-lore"));
	public static String transmog = ChatColor.translateAlternateColorCodes('&', RandomPackage.getGivedpItemsConfig().getString("TransmogScrolls.apply-count"));
	/**
	 * Also read only once, at class load.
	 */
	public static int getAvailableMaxSoulsHarvested = RandomPackage.getPlaceholderConfig().getInt("max-souls-harvested");
	public static int getAvailableMaxSoulGemSoulsHarvested = RandomPackage.getPlaceholderConfig().getInt("max-soul-gem-souls-harvested");
	
	public static void add_book(String book_name, List<String> book_lore, String item_lore, int max_levels, boolean follow_roman_numerals, EnchantRarity enchant_rarity, EnchantType enchant_type, boolean obtainable_thru_custom_books) {
		String roman_numeral = null;
		book_name = book_name + " {ROMAN_NUMERAL}";
		item_lore = item_lore + " {ROMAN_NUMERAL}";
		ArrayList<String> getEnchantRarityBookNames = new ArrayList<String>();
		ArrayList<String> getEnchantRarityItemLores = new ArrayList<String>();
		// A null rarity throws here. For any rarity other than these three, entries go to lists
		// local to this call, so no shared list changes.
		if(enchant_rarity.equals(EnchantRarity.LEGENDARY)) {
			getEnchantRarityBookNames = getLegendaryBookNames;
			getEnchantRarityItemLores = getLegendaryItemLores;
		} else if(enchant_rarity.equals(EnchantRarity.ULTIMATE)) {
			getEnchantRarityBookNames = getUltimateBookNames;
			getEnchantRarityItemLores = getUltimateItemLores;
		} else if(enchant_rarity.equals(EnchantRarity.ELITE)) {
			getEnchantRarityBookNames = getEliteBookNames;
			getEnchantRarityItemLores = getEliteItemLores;
		}
		for(int i = 1; i <= max_levels; i++) {
			// With roman numerals off, nothing is added at all.
			if(!follow_roman_numerals) return;
			if(i == 1) roman_numeral = "I";
			else if(i == 2) roman_numeral = "II";
			else if(i == 3) roman_numeral = "III";
			else if(i == 4) roman_numeral = "IV";
			else if(i == 5) roman_numeral = "V";
			else if(i == 6) roman_numeral = "VI";
			else if(i == 7) roman_numeral = "VII";
			else if(i == 8) roman_numeral = "VIII";
			else if(i == 9) roman_numeral = "IX";
			else if(i == 10) roman_numeral = "X";
			else return;
			getEnchantRarityBookNames.add(book_name.replace("{ROMAN_NUMERAL}", roman_numeral));
			getEnchantRarityItemLores.add(item_lore.replace("{ROMAN_NUMERAL}", roman_numeral));
		}
	}
	/**
	 * Same list objects as in BookData at class load, so adding here also changes those lists.
	 */
	public static ArrayList<String> getLegendaryBookNames = BookData.getLegendaryBookNames;
	public static ArrayList<String> getUltimateBookNames = BookData.getUltimateBookNames;
	public static ArrayList<String> getEliteBookNames = BookData.getEliteBookNames;
	public static ArrayList<String> getUniqueBookNames = BookData.getUniqueBookNames;
	public static ArrayList<String> getSimpleBookNames = BookData.getSimpleBookNames;
	public static ArrayList<String> getLegendaryItemLores = BookData.getLegendaryItemLores;
	public static ArrayList<String> getUltimateItemLores = BookData.getUltimateItemLores;
	public static ArrayList<String> getEliteItemLores = BookData.getEliteItemLores;
	public static ArrayList<String> getUniqueItemLores = BookData.getUniqueItemLores;
	public static ArrayList<String> getSimpleItemLores = BookData.getSimpleItemLores;
	public static ArrayList<String> getHiddenEnchantNames = BookData.getHiddenEnchantNames;
	public static ArrayList<String> getHiddenEnchantLores = BookData.getHiddenEnchantLores;
}
