// Stand-in for the Bukkit 1.8 server API: a projectile and its shooter.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.projectiles.ProjectileSource;

public abstract class Projectile extends Entity {
	private ProjectileSource shooter;

	protected Projectile(Location location, ProjectileSource shooter) {
		super(UUID.randomUUID(), location);
		this.shooter = shooter;
	}

	public ProjectileSource getShooter() {
		return shooter;
	}

	public void setShooter(ProjectileSource shooter) {
		this.shooter = shooter;
	}
}
