/*
 * Static helpers for the plugin's custom enchants and items, driven by its YAML configs. add_book
 * turns an enchant into one book name and one item lore per level and appends them to rarity lists
 * that are the same objects as BookData's. getBookRarityFireworkEnum later reads those lists to
 * find a book's rarity, so it only finds books added by then. The name parsers work back from a
 * coloured display name to a config key, level, dust type or rarity by comparing it with config
 * strings. Config values held in static fields are read once, when the class is first used.
 */
package me.mibeVo.RandomPackage.API;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import me.mibeVo.RandomPackage.RandomPackage;
import me.mibeVo.RandomPackage.API.enums.FireworkRarity;
import me.mibeVo.RandomPackage.Data.BookData;
import me.mibeVo.RandomPackage.Data.EnchantRarity;
import me.mibeVo.RandomPackage.Data.EnchantType;

import org.bukkit.ChatColor;
import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.Material;
import org.bukkit.entity.Firework;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.FireworkMeta;
import org.bukkit.inventory.meta.ItemMeta;

public class RandomPackageAPI {
	/**
	 * Read once when the class loads, with '&' colour codes turned into chat colour codes; later
	 * config changes do not show up here.
	 */
	public static String whitescroll_apply_lore = ChatColor.translateAlternateColorCodes('&', RandomPackage.getGivedpItemsConfig().getString("WhiteScrolls.protected-lore"));
	/**
	 * Read once like the field above, from TransmogScrolls.apply-count.
	 */
	public static String transmog = ChatColor.translateAlternateColorCodes('&', RandomPackage.getGivedpItemsConfig().getString("TransmogScrolls.apply-count"));
	/**
	 * Also read only once, at class load.
	 */
	public static int getAvailableMaxSoulsHarvested = RandomPackage.getPlaceholderConfig().getInt("max-souls-harvested");
	public static int getAvailableMaxSoulGemSoulsHarvested = RandomPackage.getPlaceholderConfig().getInt("max-soul-gem-souls-harvested");
	
	/**
	 * Adds one name and one lore per level, each ending in that level's roman numeral; for example
	 * "Lifesteal" with max_levels 3 adds "Lifesteal I", "Lifesteal II" and "Lifesteal III". A
	 * max_levels of 0 or less adds nothing, and no check stops the same book being added twice.
	 */
	public static void add_book(String book_name, List<String> book_lore, String item_lore, int max_levels, boolean follow_roman_numerals, EnchantRarity enchant_rarity, EnchantType enchant_type, boolean obtainable_thru_custom_books) {
		String roman_numeral = null;
		// The placeholder is appended with a leading space so both branches of the loop can
		// replace it: with the numeral in place, or removed together with the space.
		book_name = book_name + " {ROMAN_NUMERAL}";
		item_lore = item_lore + " {ROMAN_NUMERAL}";
		// Each of the six EnchantRarity constants has a branch below that swaps these fresh lists
		// for the shared ones, so entries always land in the shared lists.
		ArrayList<String> getEnchantRarityBookNames = new ArrayList<String>();
		ArrayList<String> getEnchantRarityItemLores = new ArrayList<String>();
		// A null rarity throws here. Each rarity adds to its own shared lists.
		if(enchant_rarity.equals(EnchantRarity.SOUL)) {
			getEnchantRarityBookNames = getSoulBookNames;
			// Soul lores come straight from BookData, because this class keeps no alias field for
			// that list.
			getEnchantRarityItemLores = BookData.getSoulItemLores;
		} else if(enchant_rarity.equals(EnchantRarity.LEGENDARY)) {
			getEnchantRarityBookNames = getLegendaryBookNames;
			getEnchantRarityItemLores = getLegendaryItemLores;
		} else if(enchant_rarity.equals(EnchantRarity.ULTIMATE)) {
			getEnchantRarityBookNames = getUltimateBookNames;
			getEnchantRarityItemLores = getUltimateItemLores;
		} else if(enchant_rarity.equals(EnchantRarity.ELITE)) {
			getEnchantRarityBookNames = getEliteBookNames;
			getEnchantRarityItemLores = getEliteItemLores;
		} else if(enchant_rarity.equals(EnchantRarity.UNIQUE)) {
			getEnchantRarityBookNames = getUniqueBookNames;
			getEnchantRarityItemLores = getUniqueItemLores;
		} else if(enchant_rarity.equals(EnchantRarity.SIMPLE)) {
			getEnchantRarityBookNames = getSimpleBookNames;
			getEnchantRarityItemLores = getSimpleItemLores;
		}
		for(int i = 1; i <= max_levels; i++) {
			// With roman numerals off, the name and lore are added once, with no numeral.
			if(!follow_roman_numerals) {
				getEnchantRarityBookNames.add(book_name.replace(" {ROMAN_NUMERAL}", ""));
				getEnchantRarityItemLores.add(item_lore.replace(" {ROMAN_NUMERAL}", ""));
				return;
			}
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
			// Only the placeholder is replaced and the space before it stays, so "Lifesteal
			// {ROMAN_NUMERAL}" becomes "Lifesteal IV".
			getEnchantRarityBookNames.add(book_name.replace("{ROMAN_NUMERAL}", roman_numeral));
			getEnchantRarityItemLores.add(item_lore.replace("{ROMAN_NUMERAL}", roman_numeral));
		}
	}
	/**
	 * Same list objects as in BookData at class load, so adding here also changes those lists.
	 */
	public static ArrayList<String> getSoulBookNames = BookData.getSoulBookNames;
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
	/**
	 * The hidden lists are aliased the same way, but add_book never adds to them.
	 */
	public static ArrayList<String> getHiddenEnchantNames = BookData.getHiddenEnchantNames;
	public static ArrayList<String> getHiddenEnchantLores = BookData.getHiddenEnchantLores;
	
	/**
	 * These are the config section names, and also the search order: the first rarity whose
	 * section holds the enchant wins.
	 */
	private static final String[] rarities = {"Soul", "Legendary", "Ultimate", "Elite", "Unique", "Simple"};
	/**
	 * Listed from lowest to highest, because getLeveledUpDustRarity takes the next entry as the
	 * level-up.
	 */
	private static final String[] dust_rarities = {"simple", "unique", "elite", "ultimate", "legendary"};
	/**
	 * Level n is at index n - 1.
	 */
	private static final String[] roman_numerals = {"I", "II", "III", "IV", "V", "VI", "VII", "VIII", "IX", "X"};
	private static Random random = new Random();
	
	/**
	 * The config.yml rarity section ("Soul", "Legendary", ...) that holds the enchant, or null.
	 */
	public static String getEnchantRarity(String enchant) {
		// An enchant listed under two rarities is reported under the earlier one in the rarities
		// array.
		for(String rarity : rarities)
			if(RandomPackage.getPlugin().getConfig().get(rarity + "." + enchant) != null) return rarity;
		return null;
	}
	public static String getBookRarity(String enchant) {
		return getEnchantRarity(enchant);
	}
	/**
	 * Returns the custom name as written in the config, with its '&' codes still in it, or else
	 * the key itself.
	 */
	public static String hasCustomEnchantName(String enchant) {
		if(RandomPackage.getBooksConfig().getString(enchant + ".custom-name") != null) return RandomPackage.getBooksConfig().getString(enchant + ".custom-name");
		return enchant;
	}
	public static String convertLevelToRomanNumerals(int level) {
		// For example, 4 gives "IV", while 0 or 11 fall outside the table and come back as "0" or
		// "11".
		return level >= 1 && level <= roman_numerals.length ? roman_numerals[level - 1] : "" + level;
	}
	/**
	 * The value of the roman numeral that ends the name, or 0 when it ends in none.
	 */
	public static int getEnchantLevel(String displayName) {
		String name = ChatColor.stripColor(displayName);
		// The leading space makes only the whole last word match, so "Lifesteal II" is not read as
		// level 1. Any name whose last word is one of these numerals counts as levelled.
		for(int i = 1; i <= roman_numerals.length; i++)
			if(name.endsWith(" " + roman_numerals[i - 1])) return i;
		return 0;
	}
	/**
	 * The enchant's config key: colours stripped, the level numeral dropped and a custom name
	 * mapped back to its enchant.
	 */
	public static String getStrippedEnchantName(String displayName) {
		String name = ChatColor.stripColor(displayName);
		int level = getEnchantLevel(name);
		// Cuts off the numeral and the space before it: "Lifesteal III" has 13 characters, minus 3
		// for the numeral and 1 for the space, leaving "Lifesteal".
		if(level > 0) name = name.substring(0, name.length() - convertLevelToRomanNumerals(level).length() - 1);
		for(String rarity : rarities) {
			if(RandomPackage.getPlugin().getConfig().getConfigurationSection(rarity) == null) continue;
			for(String enchant : RandomPackage.getPlugin().getConfig().getConfigurationSection(rarity).getKeys(false))
				if(ChatColor.stripColor(ChatColor.translateAlternateColorCodes('&', hasCustomEnchantName(enchant))).equalsIgnoreCase(name)) return enchant;
		}
		// With no match the cleaned name comes back as is, so a caller gets the same kind of value
		// whether or not the enchant is configured.
		return name;
	}
	public static String getEnchantType(String enchant) {
		// Null when the enchant has no entry in the enchantment type config.
		return RandomPackage.getEnchantmentTypeConfig().getString(enchant);
	}
	/**
	 * "primal" or "regular" for a dust's display name, else null.
	 */
	public static String getDustType(String displayName) {
		String[] dust = findDust(displayName);
		return dust == null ? null : dust[0];
	}
	public static String getDustRarity(String displayName) {
		String[] dust = findDust(displayName);
		return dust == null ? null : dust[1];
	}
	/**
	 * The next dust rarity up, or null for legendary dust and for anything that is not dust.
	 */
	public static String getLeveledUpDustRarity(String displayName) {
		String rarity = getDustRarity(displayName);
		// The loop stops one short of the end, so "simple" gives "unique" and "legendary" has no
		// successor.
		for(int i = 0; i < dust_rarities.length - 1; i++)
			if(dust_rarities[i].equals(rarity)) return dust_rarities[i + 1];
		return null;
	}
	/**
	 * The type and rarity whose givedp-items.yml Dust.<type>.<rarity>.name is the display name.
	 */
	private static String[] findDust(String displayName) {
		// Primal is checked first, so if both types share a name the dust counts as primal.
		for(String type : new String[] {"primal", "regular"}) {
			for(String rarity : dust_rarities) {
				String name = RandomPackage.getGivedpItemsConfig().getString("Dust." + type + "." + rarity + ".name");
				// The match is exact, colours included, after the config's '&' codes are
				// translated.
				if(name != null && ChatColor.translateAlternateColorCodes('&', name).equals(displayName)) return new String[] {type, rarity};
			}
		}
		return null;
	}
	public static String getFireballRarity(ItemStack item) {
		// Keys here are lowercase, unlike the rarities array. Display names are compared exactly,
		// with colour codes translated.
		for(String rarity : new String[] {"soul", "legendary", "ultimate", "elite", "unique", "simple"})
			if(item != null && item.hasItemMeta() && item.getItemMeta().hasDisplayName() && RandomPackage.getGivedpItemsConfig().getString("Fireballs." + rarity) != null
					&& item.getItemMeta().getDisplayName().equals(ChatColor.translateAlternateColorCodes('&', RandomPackage.getGivedpItemsConfig().getString("Fireballs." + rarity)))) return rarity;
		return null;
	}
	public static int getRandomSouls() {
		// Gives 0 up to max - 1. A max of zero or less makes nextInt throw
		// IllegalArgumentException.
		return random.nextInt(RandomPackage.getPlaceholderConfig().getInt("max-givedp-soul-gem-souls"));
	}
	/**
	 * With randomized-percent off, default-percent. Otherwise a roll of 0 to 99, with min-percent
	 * added to a roll below it. Capped at 100.
	 */
	public static int getRandomBlackScrollPercent() {
		// The roll is made even when the fixed default replaces it.
		int randomNumber = random.nextInt(100);
		if(!RandomPackage.getGivedpItemsConfig().getBoolean("BlackScrolls.randomized-percent")) randomNumber = RandomPackage.getGivedpItemsConfig().getInt("BlackScrolls.default-percent");
		else if(randomNumber < RandomPackage.getGivedpItemsConfig().getInt("BlackScrolls.min-percent")) randomNumber = RandomPackage.getGivedpItemsConfig().getInt("BlackScrolls.min-percent") + randomNumber;
		// The cap also covers shifted rolls such as min 90 plus roll 60, and a default-percent
		// above 100.
		if(randomNumber > 100) randomNumber = 100;
		return randomNumber;
	}
	/**
	 * Diamond armour, sword, axe and a bow, each with every enchant's item lore at its max level.
	 */
	public static void giveKitop(Player player) {
		// All seven items get this same list.
		ArrayList<String> lore = new ArrayList<String>();
		for(String rarity : rarities) {
			if(RandomPackage.getPlugin().getConfig().getConfigurationSection(rarity) == null) continue;
			for(String enchant : RandomPackage.getPlugin().getConfig().getConfigurationSection(rarity).getKeys(false))
				lore.add(ChatColor.translateAlternateColorCodes('&', RandomPackage.getBooksConfig().getString(rarity + "-item-lore-format").replace("{ENCHANT_NAME}", hasCustomEnchantName(enchant)).replace("{LEVEL}", convertLevelToRomanNumerals(RandomPackage.getBooksConfig().getInt(enchant + ".max-level")))));
		}
		for(Material material : new Material[] {Material.DIAMOND_HELMET, Material.DIAMOND_CHESTPLATE, Material.DIAMOND_LEGGINGS, Material.DIAMOND_BOOTS, Material.DIAMOND_SWORD, Material.DIAMOND_AXE, Material.BOW}) {
			ItemStack item = new ItemStack(material, 1);
			ItemMeta itemMeta = item.getItemMeta();
			itemMeta.setLore(lore);
			item.setItemMeta(itemMeta);
			// addItem hands back what does not fit, and that is not used here, so a full inventory
			// gets fewer pieces.
			player.getInventory().addItem(item);
		}
	}
	/**
	 * The rarity of the book name list that holds the meta's display name, or null.
	 */
	public static FireworkRarity getBookRarityFireworkEnum(ItemMeta itemMeta) {
		for(FireworkRarity rarity : FireworkRarity.values()) {
			// Any constant other than the five named in this chain uses the simple list.
			ArrayList<String> names = rarity == FireworkRarity.SOUL ? getSoulBookNames : rarity == FireworkRarity.LEGENDARY ? getLegendaryBookNames : rarity == FireworkRarity.ULTIMATE ? getUltimateBookNames
					: rarity == FireworkRarity.ELITE ? getEliteBookNames : rarity == FireworkRarity.UNIQUE ? getUniqueBookNames : getSimpleBookNames;
			// The display name must match a list entry exactly. The order of values() decides
			// which rarity wins when a name sits in two lists.
			if(names.contains(itemMeta.getDisplayName())) return rarity;
		}
		return null;
	}
	/**
	 * Spawns a firework at the player with one effect; the rarity picks the effect's type.
	 */
	public static void spawnFirework(Player player, FireworkRarity rarity, Color colour, Color fade, boolean flicker, int power) {
		// Any rarity other than the four handled below keeps the plain ball shape.
		FireworkEffect.Type type = FireworkEffect.Type.BALL;
		if(rarity == FireworkRarity.SOUL) type = FireworkEffect.Type.CREEPER;
		else if(rarity == FireworkRarity.LEGENDARY) type = FireworkEffect.Type.BALL_LARGE;
		else if(rarity == FireworkRarity.ULTIMATE) type = FireworkEffect.Type.STAR;
		else if(rarity == FireworkRarity.ELITE) type = FireworkEffect.Type.BURST;
		Firework firework = player.getWorld().spawn(player.getLocation(), Firework.class);
		FireworkMeta fireworkMeta = firework.getFireworkMeta();
		fireworkMeta.addEffect(FireworkEffect.builder().withColor(colour).withFade(fade).flicker(flicker).with(type).build());
		fireworkMeta.setPower(power);
		firework.setFireworkMeta(fireworkMeta);
	}
	/**
	 * The org.bukkit.Color constant of that name ("RED", "AQUA", ...), or null.
	 */
	public static Color getColor(String name) {
		try {
			// Looks the name up among Color's public static fields after upper-casing it, so
			// "aqua" finds AQUA. Any failure, such as a null name, an unknown field or a field
			// that is not a Color, ends in the catch.
			return (Color) Color.class.getField(name.toUpperCase()).get(null);
		} catch(Exception e) {
			return null;
		}
	}
}
