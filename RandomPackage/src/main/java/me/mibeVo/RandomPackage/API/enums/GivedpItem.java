/*
 * Names ten special items: five tiered soul trackers, three scrolls, a mystery spawner and a soul
 * gem.
 */
package me.mibeVo.RandomPackage.API.enums;

public enum GivedpItem {
    LEGENDARY_SOUL_TRACKER, ULTIMATE_SOUL_TRACKER, ELITE_SOUL_TRACKER,
    UNIQUE_SOUL_TRACKER, SIMPLE_SOUL_TRACKER,
    WHITE_SCROLL, BLACK_SCROLL, TRANSMOG_SCROLL,
    MYSTERY_MOB_SPAWNER, SOUL_GEM
}
