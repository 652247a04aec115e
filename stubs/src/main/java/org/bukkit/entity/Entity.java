// Stand-in for the Bukkit 1.8 server API: an entity in the world, with its location, fire ticks and removal.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;

public abstract class Entity {
	private final UUID uniqueId;
	private Location location;
	private boolean dead;
	private int fireTicks;

	protected Entity(UUID uniqueId, Location location) {
		this.uniqueId = uniqueId;
		this.location = location.clone();
	}

	public UUID getUniqueId() {
		return uniqueId;
	}

	/** A copy of the entity's location. */
	public Location getLocation() {
		return location.clone();
	}

	public World getWorld() {
		return location.getWorld();
	}

	public Server getServer() {
		return getWorld().getServer();
	}

	public abstract EntityType getType();

	public boolean teleport(Location to) {
		location = to.clone();
		return true;
	}

	public int getFireTicks() {
		return fireTicks;
	}

	public void setFireTicks(int ticks) {
		fireTicks = ticks;
	}

	/** Marks the entity dead; the world no longer lists it. */
	public void remove() {
		dead = true;
	}

	public boolean isDead() {
		return dead;
	}
}
