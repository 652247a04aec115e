// Stand-in for the Bukkit 1.8 server API: a click on a raw slot of an inventory view.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends InventoryEvent implements Cancellable {
	private final int rawSlot;
	private boolean cancel;

	public InventoryClickEvent(InventoryView view, int rawSlot) {
		super(view);
		this.rawSlot = rawSlot;
	}

	public HumanEntity getWhoClicked() {
		return getView().getPlayer();
	}

	public int getRawSlot() {
		return rawSlot;
	}

	/** The slot within the clicked inventory. */
	public int getSlot() {
		return getView().convertSlot(rawSlot);
	}

	/** The top inventory, the player's, or null for a raw slot outside both. */
	public Inventory getClickedInventory() {
		int top = getView().getTopInventory().getSize();
		if (rawSlot < 0 || rawSlot >= getView().countSlots()) {
			return null;
		}
		return rawSlot < top ? getView().getTopInventory() : getView().getBottomInventory();
	}

	/** The live stack in the clicked raw slot, or null when it is empty. */
	public ItemStack getCurrentItem() {
		return getView().getItem(rawSlot);
	}

	/** Stores a copy in the clicked raw slot; null or AIR empties it. */
	public void setCurrentItem(ItemStack stack) {
		getView().setItem(rawSlot, stack);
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
