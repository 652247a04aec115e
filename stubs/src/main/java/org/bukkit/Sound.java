// Stand-in for the Bukkit 1.8 server API: sounds (1.8 names).
package org.bukkit;

public enum Sound {
	ANVIL_USE,
	BAT_TAKEOFF,
	CHEST_OPEN,
	CLICK,
	EXPLODE,
	FIREWORK_LAUNCH,
	HURT_FLESH,
	ITEM_BREAK,
	LEVEL_UP,
	NOTE_PLING,
	ORB_PICKUP,
	PORTAL_TRAVEL,
	STEP_LADDER,
	VILLAGER_NO
}
