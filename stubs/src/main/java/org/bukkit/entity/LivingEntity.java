// Stand-in for the Bukkit 1.8 server API: a living entity.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;

public abstract class LivingEntity extends Entity {
	protected LivingEntity(UUID uniqueId, Location location) {
		super(uniqueId, location);
	}
}
