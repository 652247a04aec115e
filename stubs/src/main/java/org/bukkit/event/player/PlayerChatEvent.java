// Stand-in for the Bukkit 1.8 server API: the (deprecated) synchronous chat event.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

/** Unless cancelled, String.format(format, display name, message) is broadcast. */
@Deprecated
public class PlayerChatEvent extends PlayerEvent implements Cancellable {
	private boolean cancel;
	private String message;
	private String format = "<%1$s> %2$s";

	public PlayerChatEvent(Player player, String message) {
		super(player);
		this.message = message;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		String.format(format, player.getDisplayName(), message);
		this.format = format;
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
