// Stand-in for the Bukkit 1.8 server API: a player's inventory, 36 slots (0-8 the hotbar) plus armour.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;

public class PlayerInventory extends Inventory {
	private final HumanEntity owner;
	private final ItemStack[] armor = new ItemStack[4];
	private int heldItemSlot;

	public PlayerInventory(HumanEntity owner) {
		super(owner, 36, "container.inventory");
		this.owner = owner;
	}

	@Override
	public HumanEntity getHolder() {
		return owner;
	}

	public int getHeldItemSlot() {
		return heldItemSlot;
	}

	public void setHeldItemSlot(int slot) {
		if (slot < 0 || slot > 8) {
			throw new IllegalArgumentException("Slot is not between 0 and 8 inclusive");
		}
		heldItemSlot = slot;
	}

	/** The live stack in the held slot; an AIR stack when the hand is empty. */
	public ItemStack getItemInHand() {
		ItemStack item = getItem(heldItemSlot);
		return item == null ? new ItemStack(Material.AIR, 0) : item;
	}

	/** Stores a copy in the held slot; null or AIR empties it. */
	public void setItemInHand(ItemStack stack) {
		setItem(heldItemSlot, stack);
	}

	/** Live stacks, null where empty: boots, leggings, chestplate, helmet. */
	public ItemStack[] getArmorContents() {
		return armor.clone();
	}

	/** Stores copies, in the order boots, leggings, chestplate, helmet; null or AIR empties a piece. */
	public void setArmorContents(ItemStack[] items) {
		for (int i = 0; i < armor.length; i++) {
			setArmor(i, items != null && i < items.length ? items[i] : null);
		}
	}

	private void setArmor(int index, ItemStack item) {
		armor[index] = item == null || item.getType() == Material.AIR ? null : item.clone();
	}

	public ItemStack getBoots() {
		return armor[0];
	}

	public ItemStack getLeggings() {
		return armor[1];
	}

	public ItemStack getChestplate() {
		return armor[2];
	}

	public ItemStack getHelmet() {
		return armor[3];
	}

	public void setBoots(ItemStack boots) {
		setArmor(0, boots);
	}

	public void setLeggings(ItemStack leggings) {
		setArmor(1, leggings);
	}

	public void setChestplate(ItemStack chestplate) {
		setArmor(2, chestplate);
	}

	public void setHelmet(ItemStack helmet) {
		setArmor(3, helmet);
	}
}
