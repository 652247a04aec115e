// Stand-in for the Bukkit 1.8 server API: an event that handlers can cancel.
package org.bukkit.event;

public interface Cancellable {
	boolean isCancelled();

	void setCancelled(boolean cancel);
}
