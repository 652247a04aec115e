package me.mibeVo.RandomPackage.Data;

/**
 * add_book keeps each rarity's entries in that rarity's own lists.
 */
public enum EnchantRarity {
	SOUL,
	LEGENDARY,
	ULTIMATE,
	ELITE,
	UNIQUE,
	SIMPLE,
	;
}
