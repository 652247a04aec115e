// Stand-in for the Bukkit 1.8 server API: a dropped item entity.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;

public class Item extends Entity {
	private ItemStack stack;

	public Item(Location location, ItemStack stack) {
		super(UUID.randomUUID(), location);
		this.stack = stack.clone();
	}

	@Override
	public EntityType getType() {
		return EntityType.DROPPED_ITEM;
	}

	/** A copy of the dropped stack. */
	public ItemStack getItemStack() {
		return stack.clone();
	}

	public void setItemStack(ItemStack stack) {
		this.stack = stack.clone();
	}

	@Override
	public String toString() {
		return "Item{stack=" + stack + ",location=" + getLocation() + "}";
	}
}
