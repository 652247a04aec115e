// Stand-in for the Bukkit 1.8 server API: what a player has open, a top inventory above the player's own.
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;

/**
 * Raw slots below the top inventory's size are the top's; raw slot topSize + i is slot i of the
 * player's inventory.
 */
public class InventoryView {
	private final Inventory top;
	private final PlayerInventory bottom;
	private final HumanEntity player;

	public InventoryView(Inventory top, PlayerInventory bottom, HumanEntity player) {
		this.top = top;
		this.bottom = bottom;
		this.player = player;
	}

	public Inventory getTopInventory() {
		return top;
	}

	public Inventory getBottomInventory() {
		return bottom;
	}

	public HumanEntity getPlayer() {
		return player;
	}

	/** The top inventory's title. */
	public String getTitle() {
		return top.getTitle();
	}

	public int countSlots() {
		return top.getSize() + bottom.getSize();
	}

	/** The slot within the inventory the raw slot belongs to. */
	public int convertSlot(int rawSlot) {
		return rawSlot < top.getSize() ? rawSlot : rawSlot - top.getSize();
	}

	/** The live stack in the raw slot, or null when it is empty (or outside the view). */
	public ItemStack getItem(int rawSlot) {
		if (rawSlot < 0) {
			return null;
		}
		return rawSlot < top.getSize() ? top.getItem(rawSlot) : bottom.getItem(rawSlot - top.getSize());
	}

	/** Stores a copy in the raw slot; null or AIR empties it. */
	public void setItem(int rawSlot, ItemStack item) {
		if (rawSlot < 0) {
			return;
		}
		if (rawSlot < top.getSize()) {
			top.setItem(rawSlot, item);
		} else {
			bottom.setItem(rawSlot - top.getSize(), item);
		}
	}
}
