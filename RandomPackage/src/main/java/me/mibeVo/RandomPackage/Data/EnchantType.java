/*
 * Declares eleven constants with no fields or methods; declaration order fixes each ordinal.
 */
package me.mibeVo.RandomPackage.Data;

public enum EnchantType {
	HELMET,
	CHESTPLATE,
	LEGGINGS,
	BOOTS,
	WEAPON,
	SWORD,
	AXE,
	HOE,
	FISHING_ROD,
	SHOVEL,
	TOOL,
	;
}
