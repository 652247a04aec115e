// Stand-in for the Bukkit 1.8 server API: a firework rocket entity with its meta.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.inventory.meta.FireworkMeta;

public class Firework extends Entity {
	private FireworkMeta meta = new FireworkMeta();

	public Firework(Location location) {
		super(UUID.randomUUID(), location);
	}

	@Override
	public EntityType getType() {
		return EntityType.FIREWORK;
	}

	/** A copy of the firework's meta. */
	public FireworkMeta getFireworkMeta() {
		return meta.clone();
	}

	/** Stores a copy of the meta. */
	public void setFireworkMeta(FireworkMeta meta) {
		this.meta = meta.clone();
	}

	@Override
	public String toString() {
		return "Firework{location=" + getLocation() + ",effects=" + meta.getEffects() + ",power=" + meta.getPower() + "}";
	}
}
