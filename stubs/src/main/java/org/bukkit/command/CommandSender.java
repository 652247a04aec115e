// Stand-in for the Bukkit 1.8 server API: whoever sends a command (a player or the console).
package org.bukkit.command;

import org.bukkit.Server;

public interface CommandSender {
	void sendMessage(String message);

	String getName();

	Server getServer();

	boolean hasPermission(String name);

	boolean isOp();

	void setOp(boolean value);
}
