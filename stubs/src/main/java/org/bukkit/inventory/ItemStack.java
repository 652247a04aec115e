// Stand-in for the Bukkit 1.8 server API: a stack of items with its material, data, amount and meta.
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.inventory.meta.FireworkMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.material.MaterialData;

/**
 * getItemMeta() returns a copy and setItemMeta() stores one; an AIR stack has no meta. equals
 * compares type, data (durability), amount and meta; isSimilar all but the amount.
 */
public class ItemStack implements Cloneable {
	private Material type;
	private int amount;
	private short durability;
	private ItemMeta meta;

	public ItemStack(Material type) {
		this(type, 1);
	}

	public ItemStack(Material type, int amount) {
		this(type, amount, (short) 0);
	}

	public ItemStack(Material type, int amount, short damage) {
		if (type == null) {
			throw new NullPointerException("Material cannot be null");
		}
		this.type = type;
		this.amount = amount;
		this.durability = damage;
	}

	public ItemStack(ItemStack stack) {
		this(stack.type, stack.amount, stack.durability);
		this.meta = stack.meta == null ? null : stack.meta.clone();
	}

	public Material getType() {
		return type;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public short getDurability() {
		return durability;
	}

	public void setDurability(short durability) {
		this.durability = durability;
	}

	/** The material with the stack's data value. */
	public MaterialData getData() {
		return new MaterialData(type, (byte) durability);
	}

	/** True when the stack has non-empty meta. */
	public boolean hasItemMeta() {
		return meta != null && !meta.isEmpty();
	}

	/** A copy of the meta (a new empty one if none is set; a FireworkMeta for FIREWORK); null for AIR. */
	public ItemMeta getItemMeta() {
		if (type == Material.AIR) {
			return null;
		}
		if (meta == null) {
			return type == Material.FIREWORK ? new FireworkMeta() : new ItemMeta();
		}
		return meta.clone();
	}

	/**
	 * Stores a copy of the meta (null removes it). False, with nothing stored, for an AIR stack or
	 * a FireworkMeta on anything but FIREWORK.
	 */
	public boolean setItemMeta(ItemMeta itemMeta) {
		if (itemMeta == null) {
			meta = null;
			return true;
		}
		if (type == Material.AIR || (itemMeta instanceof FireworkMeta && type != Material.FIREWORK)) {
			return false;
		}
		meta = metaFor(itemMeta, type);
		return true;
	}

	private static ItemMeta metaFor(ItemMeta itemMeta, Material type) {
		if (type == Material.FIREWORK && !(itemMeta instanceof FireworkMeta)) {
			return new FireworkMeta(itemMeta);
		}
		if (type != Material.FIREWORK && itemMeta instanceof FireworkMeta) {
			ItemMeta plain = new ItemMeta();
			plain.deserialize(itemMeta.serialize());
			return plain;
		}
		return itemMeta.clone();
	}

	public boolean isSimilar(ItemStack stack) {
		if (stack == null) {
			return false;
		}
		if (stack == this) {
			return true;
		}
		return type == stack.type && durability == stack.durability && hasItemMeta() == stack.hasItemMeta()
				&& (!hasItemMeta() || meta.equals(stack.meta));
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof ItemStack)) {
			return false;
		}
		ItemStack stack = (ItemStack) obj;
		return amount == stack.amount && isSimilar(stack);
	}

	@Override
	public int hashCode() {
		int hash = 1;
		hash = hash * 31 + type.hashCode();
		hash = hash * 31 + amount;
		hash = hash * 31 + (durability & 0xffff);
		return hash * 31 + (hasItemMeta() ? meta.hashCode() : 0);
	}

	@Override
	public ItemStack clone() {
		return new ItemStack(this);
	}

	/** Host: the stack as a map for a YAML file (marked "==": org.bukkit.inventory.ItemStack). */
	public Map<String, Object> serialize() {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("==", ItemStack.class.getName());
		map.put("type", type.name());
		if (durability != 0) {
			map.put("damage", (int) durability);
		}
		if (amount != 1) {
			map.put("amount", amount);
		}
		if (hasItemMeta()) {
			map.put("meta", meta.serialize());
		}
		return map;
	}

	/** Host: reads a map that {@link #serialize()} wrote. */
	public static ItemStack deserialize(Map<?, ?> map) {
		Material type = Material.getMaterial(String.valueOf(map.get("type")));
		if (type == null) {
			throw new IllegalArgumentException("Unknown material in " + map);
		}
		int amount = map.get("amount") instanceof Number ? ((Number) map.get("amount")).intValue() : 1;
		short damage = map.get("damage") instanceof Number ? ((Number) map.get("damage")).shortValue() : 0;
		ItemStack stack = new ItemStack(type, amount, damage);
		if (map.get("meta") instanceof Map) {
			ItemMeta m = stack.getItemMeta();
			if (m != null) {
				m.deserialize((Map<?, ?>) map.get("meta"));
				stack.setItemMeta(m);
			}
		}
		return stack;
	}

	@Override
	public String toString() {
		return "ItemStack{" + type.name() + (durability != 0 ? ":" + durability : "") + " x " + amount + (hasItemMeta() ? ", " + meta : "") + "}";
	}
}
