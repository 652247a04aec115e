// Stand-in for the Bukkit 1.8 server API: one firework effect, made with its builder.
package org.bukkit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FireworkEffect {
	public enum Type {
		BALL,
		BALL_LARGE,
		STAR,
		BURST,
		CREEPER
	}

	public static final class Builder {
		private boolean flicker;
		private boolean trail;
		private final List<Color> colors = new ArrayList<Color>();
		private final List<Color> fadeColors = new ArrayList<Color>();
		private Type type = Type.BALL;

		Builder() {
		}

		public Builder with(Type type) {
			if (type == null) {
				throw new IllegalArgumentException("Cannot have null type");
			}
			this.type = type;
			return this;
		}

		public Builder withFlicker() {
			return flicker(true);
		}

		public Builder flicker(boolean flicker) {
			this.flicker = flicker;
			return this;
		}

		public Builder withTrail() {
			return trail(true);
		}

		public Builder trail(boolean trail) {
			this.trail = trail;
			return this;
		}

		public Builder withColor(Color... colors) {
			for (Color color : colors) {
				if (color == null) {
					throw new IllegalArgumentException("Color cannot be null");
				}
				this.colors.add(color);
			}
			return this;
		}

		public Builder withFade(Color... colors) {
			for (Color color : colors) {
				if (color == null) {
					throw new IllegalArgumentException("Color cannot be null");
				}
				this.fadeColors.add(color);
			}
			return this;
		}

		/** Needs at least one colour. */
		public FireworkEffect build() {
			return new FireworkEffect(flicker, trail, colors, fadeColors, type);
		}
	}

	private final boolean flicker;
	private final boolean trail;
	private final List<Color> colors;
	private final List<Color> fadeColors;
	private final Type type;

	private FireworkEffect(boolean flicker, boolean trail, List<Color> colors, List<Color> fadeColors, Type type) {
		if (colors.isEmpty()) {
			throw new IllegalStateException("Cannot make FireworkEffect without any color");
		}
		this.flicker = flicker;
		this.trail = trail;
		this.colors = Collections.unmodifiableList(new ArrayList<Color>(colors));
		this.fadeColors = Collections.unmodifiableList(new ArrayList<Color>(fadeColors));
		this.type = type;
	}

	public static Builder builder() {
		return new Builder();
	}

	public boolean hasFlicker() {
		return flicker;
	}

	public boolean hasTrail() {
		return trail;
	}

	public List<Color> getColors() {
		return colors;
	}

	public List<Color> getFadeColors() {
		return fadeColors;
	}

	public Type getType() {
		return type;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof FireworkEffect)) {
			return false;
		}
		FireworkEffect that = (FireworkEffect) o;
		return flicker == that.flicker && trail == that.trail && type == that.type && colors.equals(that.colors) && fadeColors.equals(that.fadeColors);
	}

	@Override
	public int hashCode() {
		// Bukkit's own FireworkEffect computes its hash differently, so these values do not match
		// it.
		return ((colors.hashCode() * 31 + fadeColors.hashCode()) * 31 + type.hashCode()) * 4 + (flicker ? 2 : 0) + (trail ? 1 : 0);
	}

	@Override
	public String toString() {
		// Bukkit's own FireworkEffect prints "FireworkEffect:" followed by its serialized map, so
		// this text differs from it.
		return "FireworkEffect{type=" + type + ",flicker=" + flicker + ",trail=" + trail + ",colors=" + colors + ",fadeColors=" + fadeColors + "}";
	}
}
