// Stand-in for the Bukkit 1.8 server API: an inventory of slots, each empty or holding a stack.
package org.bukkit.inventory;

import java.util.HashMap;

import org.bukkit.Material;

public class Inventory {
	private static final int MAX_STACK = 64;

	private final InventoryHolder holder;
	private final String title;
	private final ItemStack[] slots;

	/** Host: Bukkit.createInventory checks the size; this does not. */
	public Inventory(InventoryHolder holder, int size, String title) {
		if (title == null) {
			throw new IllegalArgumentException("Title cannot be null");
		}
		this.holder = holder;
		this.title = title;
		this.slots = new ItemStack[size];
	}

	public int getSize() {
		return slots.length;
	}

	public String getTitle() {
		return title;
	}

	public String getName() {
		return title;
	}

	public InventoryHolder getHolder() {
		return holder;
	}

	/** The live stack in the slot, or null when it is empty. */
	public ItemStack getItem(int index) {
		return slots[index];
	}

	/** Stores a copy; null or AIR empties the slot. */
	public void setItem(int index, ItemStack item) {
		slots[index] = item == null || item.getType() == Material.AIR ? null : item.clone();
	}

	/**
	 * Adds copies of the stacks: each first tops up similar stacks to 64, then fills empty slots.
	 * Returns what did not fit, by the index of the given stack.
	 */
	public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
		HashMap<Integer, ItemStack> leftover = new HashMap<Integer, ItemStack>();
		for (int i = 0; i < items.length; i++) {
			ItemStack item = items[i];
			if (item == null) {
				throw new IllegalArgumentException("Item cannot be null");
			}
			if (item.getType() == Material.AIR) {
				continue;
			}
			int toAdd = item.getAmount();
			for (int s = 0; s < slots.length && toAdd > 0; s++) {
				ItemStack slot = slots[s];
				if (slot != null && slot.isSimilar(item) && slot.getAmount() < MAX_STACK) {
					int moved = Math.min(toAdd, MAX_STACK - slot.getAmount());
					slot.setAmount(slot.getAmount() + moved);
					toAdd -= moved;
				}
			}
			for (int s = 0; s < slots.length && toAdd > 0; s++) {
				if (slots[s] == null) {
					int moved = Math.min(toAdd, MAX_STACK);
					ItemStack copy = item.clone();
					copy.setAmount(moved);
					slots[s] = copy;
					toAdd -= moved;
				}
			}
			if (toAdd > 0) {
				ItemStack rest = item.clone();
				rest.setAmount(toAdd);
				leftover.put(i, rest);
			}
		}
		return leftover;
	}

	/** The first empty slot, or -1 when there is none. */
	public int firstEmpty() {
		for (int i = 0; i < slots.length; i++) {
			if (slots[i] == null) {
				return i;
			}
		}
		return -1;
	}

	/** True when the stacks of this material add up to at least the amount. */
	public boolean contains(Material material, int amount) {
		if (amount <= 0) {
			return true;
		}
		int total = 0;
		for (ItemStack slot : slots) {
			if (slot != null && slot.getType() == material) {
				total += slot.getAmount();
			}
		}
		return total >= amount;
	}

	public boolean contains(Material material) {
		return contains(material, 1);
	}

	/** The live stacks, with null for empty slots (a new array). */
	public ItemStack[] getContents() {
		return slots.clone();
	}

	public void clear() {
		for (int i = 0; i < slots.length; i++) {
			slots[i] = null;
		}
	}

	@Override
	public String toString() {
		return "Inventory{title=" + title + ",size=" + slots.length + "}";
	}
}
