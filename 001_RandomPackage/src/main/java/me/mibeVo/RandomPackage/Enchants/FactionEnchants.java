package me.mibeVo.RandomPackage.Enchants;

/**
 * Declares no members, so using it adds no behaviour.
 */
public class FactionEnchants {
}
