// Stand-in for the Bukkit 1.8 server API: an arrow, with host methods to land it and to hit an entity with it.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.projectiles.ProjectileSource;

public class Arrow extends Projectile {
	public Arrow(Location location, ProjectileSource shooter) {
		super(location, shooter);
	}

	@Override
	public EntityType getType() {
		return EntityType.ARROW;
	}

	/** Host: the arrow lands at the given place, then ProjectileHitEvent fires. */
	public void land(Location where) {
		teleport(where);
		getServer().getPluginManager().callEvent(new ProjectileHitEvent(this));
	}

	/**
	 * Host: the arrow hits the victim. EntityDamageByEntityEvent(this arrow, victim, damage) fires;
	 * then the arrow lands at the victim's location. Returns the final damage, 0 if cancelled.
	 */
	public double hit(Entity victim, double damage) {
		EntityDamageByEntityEvent event = new EntityDamageByEntityEvent(this, victim, DamageCause.PROJECTILE, damage);
		getServer().getPluginManager().callEvent(event);
		land(victim.getLocation());
		return event.isCancelled() ? 0 : event.getDamage();
	}

	@Override
	public String toString() {
		return "Arrow{location=" + getLocation() + "}";
	}
}
