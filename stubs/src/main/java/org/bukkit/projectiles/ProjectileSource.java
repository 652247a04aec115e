// Stand-in for the Bukkit 1.8 server API: whatever can shoot a projectile.
package org.bukkit.projectiles;

public interface ProjectileSource {
}
