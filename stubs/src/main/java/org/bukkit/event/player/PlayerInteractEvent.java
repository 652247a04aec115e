// Stand-in for the Bukkit 1.8 server API: a player clicked with the item in hand.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.block.Action;
import org.bukkit.inventory.ItemStack;

public class PlayerInteractEvent extends PlayerEvent implements Cancellable {
	private final Action action;
	private final ItemStack item;
	private boolean cancel;

	/** An AIR item counts as no item. */
	public PlayerInteractEvent(Player who, Action action, ItemStack item) {
		super(who);
		this.action = action;
		this.item = item == null || item.getType() == org.bukkit.Material.AIR ? null : item;
	}

	public Action getAction() {
		return action;
	}

	/** The stack in hand (the live one), or null. */
	public ItemStack getItem() {
		return item;
	}

	public boolean hasItem() {
		return item != null;
	}

	@Override
	public boolean isCancelled() {
		return cancel;
	}

	@Override
	public void setCancelled(boolean cancel) {
		this.cancel = cancel;
	}
}
