// Stand-in for the Bukkit 1.8 server API: entity types.
package org.bukkit.entity;

public enum EntityType {
	ARROW,
	DROPPED_ITEM,
	FIREWORK,
	PLAYER,
	SNOWBALL
}
