/*
 * Holds six firework tiers that use the same names as the enchant rarities.
 */
package me.mibeVo.RandomPackage.API.enums;

public enum FireworkRarity {
    SOUL, LEGENDARY, ULTIMATE, ELITE, UNIQUE, SIMPLE
}
