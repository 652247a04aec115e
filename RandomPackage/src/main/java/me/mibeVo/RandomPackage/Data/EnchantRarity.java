package me.mibeVo.RandomPackage.Data;

/**
 * add_book only keeps entries for LEGENDARY, ULTIMATE and ELITE.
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
