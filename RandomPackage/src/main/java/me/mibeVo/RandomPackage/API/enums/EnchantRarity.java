/*
 * Lists six enchant rarity tiers, from SOUL through to SIMPLE.
 */
package me.mibeVo.RandomPackage.API.enums;

public enum EnchantRarity {
    SOUL, LEGENDARY, ULTIMATE, ELITE, UNIQUE, SIMPLE
}
