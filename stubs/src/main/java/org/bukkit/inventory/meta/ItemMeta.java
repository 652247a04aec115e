// Stand-in for the Bukkit 1.8 server API: an item's display name, lore, enchantments and flags.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;

/** Lore is stored and handed out as copies. An empty name or empty lore counts as none. */
public class ItemMeta implements Cloneable {
	private String displayName;
	private List<String> lore;
	private Map<Enchantment, Integer> enchants = new LinkedHashMap<Enchantment, Integer>();
	private Set<ItemFlag> flags = EnumSet.noneOf(ItemFlag.class);

	public ItemMeta() {
	}

	/** Copies the name, lore, enchantments and flags of another meta. */
	protected ItemMeta(ItemMeta other) {
		displayName = other.displayName;
		lore = other.lore == null ? null : new ArrayList<String>(other.lore);
		enchants.putAll(other.enchants);
		flags.addAll(other.flags);
	}

	public boolean hasDisplayName() {
		return displayName != null && !displayName.isEmpty();
	}

	public String getDisplayName() {
		return displayName;
	}

	/** Null removes the name. */
	public void setDisplayName(String name) {
		displayName = name;
	}

	public boolean hasLore() {
		return lore != null && !lore.isEmpty();
	}

	/** A copy of the lore, or null when none was set. */
	public List<String> getLore() {
		return lore == null ? null : new ArrayList<String>(lore);
	}

	/** Stores a copy; null removes the lore. */
	public void setLore(List<String> lore) {
		this.lore = lore == null ? null : new ArrayList<String>(lore);
	}

	public boolean hasEnchants() {
		return !enchants.isEmpty();
	}

	public boolean hasEnchant(Enchantment ench) {
		return enchants.containsKey(ench);
	}

	public int getEnchantLevel(Enchantment ench) {
		Integer level = enchants.get(ench);
		return level == null ? 0 : level;
	}

	/** An unmodifiable copy. */
	public Map<Enchantment, Integer> getEnchants() {
		return Collections.unmodifiableMap(new LinkedHashMap<Enchantment, Integer>(enchants));
	}

	/**
	 * Bukkit stores the level only when ignoreLevelRestriction is true or the level lies between
	 * the enchantment's start and max level, and otherwise returns false. This stub ignores the
	 * flag and always stores the level.
	 */
	public boolean addEnchant(Enchantment ench, int level, boolean ignoreLevelRestriction) {
		Integer old = enchants.put(ench, level);
		return old == null || old != level;
	}

	public boolean removeEnchant(Enchantment ench) {
		return enchants.remove(ench) != null;
	}

	public void addItemFlags(ItemFlag... itemFlags) {
		Collections.addAll(flags, itemFlags);
	}

	public void removeItemFlags(ItemFlag... itemFlags) {
		for (ItemFlag flag : itemFlags) {
			flags.remove(flag);
		}
	}

	/** A copy. */
	public Set<ItemFlag> getItemFlags() {
		return EnumSet.copyOf(flags.isEmpty() ? EnumSet.noneOf(ItemFlag.class) : flags);
	}

	public boolean hasItemFlag(ItemFlag flag) {
		return flags.contains(flag);
	}

	/** Host: true when the meta holds nothing (an item with such meta has no meta). */
	public boolean isEmpty() {
		return !hasDisplayName() && !hasLore() && enchants.isEmpty() && flags.isEmpty();
	}

	@Override
	public ItemMeta clone() {
		try {
			ItemMeta copy = (ItemMeta) super.clone();
			copy.lore = lore == null ? null : new ArrayList<String>(lore);
			copy.enchants = new LinkedHashMap<Enchantment, Integer>(enchants);
			copy.flags = EnumSet.noneOf(ItemFlag.class);
			copy.flags.addAll(flags);
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof ItemMeta) || o.getClass() != getClass()) {
			return false;
		}
		ItemMeta that = (ItemMeta) o;
		return (hasDisplayName() ? that.hasDisplayName() && displayName.equals(that.displayName) : !that.hasDisplayName())
				&& (hasLore() ? that.hasLore() && lore.equals(that.lore) : !that.hasLore())
				&& enchants.equals(that.enchants)
				&& flags.equals(that.flags);
	}

	@Override
	public int hashCode() {
		int hash = 3;
		hash = hash * 61 + (hasDisplayName() ? displayName.hashCode() : 0);
		hash = hash * 61 + (hasLore() ? lore.hashCode() : 0);
		hash = hash * 61 + enchants.hashCode();
		return hash * 61 + flags.hashCode();
	}

	/** Host: the meta as a map for a YAML file. */
	public Map<String, Object> serialize() {
		// Bukkit's serialized meta also carries a meta-type entry, which this map never has.
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		if (hasDisplayName()) {
			map.put("display-name", displayName);
		}
		if (hasLore()) {
			map.put("lore", new ArrayList<String>(lore));
		}
		if (!enchants.isEmpty()) {
			Map<String, Object> e = new LinkedHashMap<String, Object>();
			for (Map.Entry<Enchantment, Integer> entry : enchants.entrySet()) {
				e.put(entry.getKey().getName(), entry.getValue());
			}
			map.put("enchants", e);
		}
		if (!flags.isEmpty()) {
			List<String> f = new ArrayList<String>();
			for (ItemFlag flag : flags) {
				f.add(flag.name());
			}
			map.put("ItemFlags", f);
		}
		return map;
	}

	/** Host: reads what {@link #serialize()} wrote into this meta. */
	public void deserialize(Map<?, ?> map) {
		Object name = map.get("display-name");
		displayName = name == null ? null : name.toString();
		Object l = map.get("lore");
		if (l instanceof List) {
			lore = new ArrayList<String>();
			for (Object line : (List<?>) l) {
				lore.add(String.valueOf(line));
			}
		}
		Object e = map.get("enchants");
		if (e instanceof Map) {
			for (Map.Entry<?, ?> entry : ((Map<?, ?>) e).entrySet()) {
				Enchantment ench = Enchantment.getByName(String.valueOf(entry.getKey()));
				if (ench != null && entry.getValue() instanceof Number) {
					enchants.put(ench, ((Number) entry.getValue()).intValue());
				}
			}
		}
		Object f = map.get("ItemFlags");
		if (f instanceof List) {
			for (Object flag : (List<?>) f) {
				flags.add(ItemFlag.valueOf(String.valueOf(flag)));
			}
		}
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + serialize();
	}
}
