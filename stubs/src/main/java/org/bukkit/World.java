// Stand-in for the Bukkit 1.8 server API: the world, which keeps what happens in it so that a run can show it.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Arrow;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Firework;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public class World {
	private final Server server;
	private final String name;
	private final List<Entity> entities = new ArrayList<Entity>();
	private final List<Location> explosions = new ArrayList<Location>();
	private final List<Location> lightningStrikes = new ArrayList<Location>();
	private final List<Sound> sounds = new ArrayList<Sound>();

	public World(Server server, String name) {
		this.server = server;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public Server getServer() {
		return server;
	}

	/** Drops a copy of the stack as an item entity. */
	public Item dropItem(Location location, ItemStack item) {
		Item drop = new Item(location, item);
		entities.add(drop);
		return drop;
	}

	public Item dropItemNaturally(Location location, ItemStack item) {
		return dropItem(location, item);
	}

	/** Records the explosion; nothing is destroyed. */
	public boolean createExplosion(Location location, float power) {
		explosions.add(location.clone());
		return true;
	}

	/** Records the strike. */
	public void strikeLightning(Location location) {
		lightningStrikes.add(location.clone());
	}

	/** Spawns a Firework or an Arrow; other entity classes are not supported. */
	public <T extends Entity> T spawn(Location location, Class<T> clazz) {
		Entity entity;
		if (clazz == Firework.class) {
			entity = new Firework(location);
		} else if (clazz == Arrow.class) {
			entity = new Arrow(location, null);
		} else {
			throw new IllegalArgumentException("Cannot spawn an entity of " + clazz.getName());
		}
		entities.add(entity);
		return clazz.cast(entity);
	}

	/** Records the sound. */
	public void playSound(Location location, Sound sound, float volume, float pitch) {
		sounds.add(sound);
	}

	/** The spawned fireworks and arrows and the dropped items that are not removed, in spawn order. */
	public List<Entity> getEntities() {
		List<Entity> alive = new ArrayList<Entity>();
		for (Entity entity : entities) {
			if (!entity.isDead()) {
				alive.add(entity);
			}
		}
		return alive;
	}

	/** Where explosions were created, in order. */
	public List<Location> getExplosions() {
		return explosions;
	}

	/** Where lightning struck, in order. */
	public List<Location> getLightningStrikes() {
		return lightningStrikes;
	}

	/** Sounds played in the world, in order. */
	public List<Sound> getSounds() {
		return sounds;
	}

	@Override
	public String toString() {
		return "World{name=" + name + "}";
	}
}
