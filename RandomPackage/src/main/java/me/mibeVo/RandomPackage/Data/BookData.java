/*
 * Static lists hold enchant book display names and the matching item lore lines, one pair for each
 * of six rarities plus a pair for hidden enchants, and other classes read and append to them
 * directly. getBookName turns a book's display name back into the enchant's config key through
 * RandomPackageAPI.
 */
package me.mibeVo.RandomPackage.Data;

import java.util.ArrayList;

import me.mibeVo.RandomPackage.API.RandomPackageAPI;

/**
 * The enchant book names and item lores of each rarity, filled by RandomPackageAPI.add_book.
 */
public class BookData {
	/**
	 * Being static, each list is shared by every caller for the life of the class and starts
	 * empty; no code here removes entries.
	 */
	public static ArrayList<String> getSoulBookNames = new ArrayList<String>();
	public static ArrayList<String> getLegendaryBookNames = new ArrayList<String>();
	public static ArrayList<String> getUltimateBookNames = new ArrayList<String>();
	public static ArrayList<String> getEliteBookNames = new ArrayList<String>();
	public static ArrayList<String> getUniqueBookNames = new ArrayList<String>();
	public static ArrayList<String> getSimpleBookNames = new ArrayList<String>();
	public static ArrayList<String> getSoulItemLores = new ArrayList<String>();
	public static ArrayList<String> getLegendaryItemLores = new ArrayList<String>();
	public static ArrayList<String> getUltimateItemLores = new ArrayList<String>();
	public static ArrayList<String> getEliteItemLores = new ArrayList<String>();
	public static ArrayList<String> getUniqueItemLores = new ArrayList<String>();
	public static ArrayList<String> getSimpleItemLores = new ArrayList<String>();
	public static ArrayList<String> getHiddenEnchantNames = new ArrayList<String>();
	public static ArrayList<String> getHiddenEnchantLores = new ArrayList<String>();
	
	/**
	 * The enchant's key in the config files for a book's display name.
	 */
	public static String getBookName(String displayName) {
		// For example, ApiTest expects the coloured name "Night Glow I" to map to the key
		// "Glowing", with the numeral dropped.
		return RandomPackageAPI.getStrippedEnchantName(displayName);
	}
}
