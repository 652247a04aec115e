// Stand-in for the Bukkit 1.8 server API: materials named by the plugin and its config files.
package org.bukkit;

public enum Material {
	AIR,
	ACACIA_STAIRS,
	ANVIL,
	APPLE,
	ARROW,
	BARRIER,
	BEACON,
	BLAZE_POWDER,
	BOOK,
	BOW,
	CHEST,
	COMPASS,
	DIAMOND,
	DIAMOND_AXE,
	DIAMOND_BOOTS,
	DIAMOND_CHESTPLATE,
	DIAMOND_HELMET,
	DIAMOND_LEGGINGS,
	DIAMOND_SWORD,
	EMERALD,
	ENCHANTED_BOOK,
	ENCHANTMENT_TABLE,
	ENDER_CHEST,
	ENDER_PEARL,
	EXP_BOTTLE,
	EYE_OF_ENDER,
	FIREBALL,
	FIREWORK,
	GLOWSTONE_DUST,
	GOLD_INGOT,
	GOLDEN_APPLE,
	INK_SACK,
	IRON_INGOT,
	ITEM_FRAME,
	MAGMA_CREAM,
	MOB_SPAWNER,
	NAME_TAG,
	NETHER_STAR,
	PAPER,
	REDSTONE,
	SIGN,
	SKULL_ITEM,
	STAINED_GLASS_PANE,
	STONE,
	SULPHUR,
	THIN_GLASS,
	TNT,
	TRAPPED_CHEST,
	WATCH;

	/** The material with exactly this name, or null for an unknown or null name. */
	public static Material getMaterial(String name) {
		if (name == null) {
			return null;
		}
		for (Material material : values()) {
			if (material.name().equals(name)) {
				return material;
			}
		}
		return null;
	}
}
