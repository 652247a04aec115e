// Stand-in for the Bukkit 1.8 server API: the meta of a firework rocket, its effects and power.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.bukkit.FireworkEffect;

/**
 * Bukkit's FireworkMeta also has removeEffect(int) and addEffects(Iterable); this stub has
 * neither.
 */
public class FireworkMeta extends ItemMeta {
	private List<FireworkEffect> effects = new ArrayList<FireworkEffect>();
	private int power;

	public FireworkMeta() {
	}

	/** Host: a firework meta with the name, lore, enchantments and flags of another meta. */
	public FireworkMeta(ItemMeta other) {
		super(other);
		if (other instanceof FireworkMeta) {
			effects.addAll(((FireworkMeta) other).effects);
			power = ((FireworkMeta) other).power;
		}
	}

	public void addEffect(FireworkEffect effect) {
		if (effect == null) {
			throw new IllegalArgumentException("Effect cannot be null");
		}
		effects.add(effect);
	}

	public void addEffects(FireworkEffect... effects) {
		for (FireworkEffect effect : effects) {
			addEffect(effect);
		}
	}

	/** An unmodifiable copy. */
	public List<FireworkEffect> getEffects() {
		return Collections.unmodifiableList(new ArrayList<FireworkEffect>(effects));
	}

	public int getEffectsSize() {
		return effects.size();
	}

	public boolean hasEffects() {
		return !effects.isEmpty();
	}

	public void clearEffects() {
		effects.clear();
	}

	public int getPower() {
		return power;
	}

	/** 0 to 127. */
	public void setPower(int power) {
		if (power < 0 || power > 127) {
			throw new IllegalArgumentException("Power cannot be less than zero or greater than 127: " + power);
		}
		this.power = power;
	}

	@Override
	public boolean isEmpty() {
		return super.isEmpty() && effects.isEmpty() && power == 0;
	}

	@Override
	public FireworkMeta clone() {
		FireworkMeta copy = (FireworkMeta) super.clone();
		copy.effects = new ArrayList<FireworkEffect>(effects);
		return copy;
	}

	@Override
	public boolean equals(Object o) {
		return super.equals(o) && effects.equals(((FireworkMeta) o).effects) && power == ((FireworkMeta) o).power;
	}

	@Override
	public int hashCode() {
		return (super.hashCode() * 61 + effects.hashCode()) * 61 + power;
	}

	@Override
	public String toString() {
		return "FireworkMeta" + serialize() + "{effects=" + effects + ",power=" + power + "}";
	}
}
