/*
 * Names ten item categories: four armor slots, tools, weapons and broader groups.
 */
package me.mibeVo.RandomPackage.API.enums;

public enum EnchantType {
    HELMET, CHESTPLATE, LEGGINGS, BOOTS,
    SWORD, AXE,
    WEAPON, SHOVEL,
    TOOL, ARMOR
}
