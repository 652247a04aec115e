// Stand-in for the Bukkit 1.8 server API: the server console, which keeps and prints what it is sent.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Server;

public class ConsoleCommandSender implements CommandSender {
	private final Server server;
	private final List<String> messages = new ArrayList<String>();

	public ConsoleCommandSender(Server server) {
		this.server = server;
	}

	/** Keeps the message and prints it to stdout as "[console] message". */
	@Override
	public void sendMessage(String message) {
		messages.add(message);
		System.out.println("[console] " + message);
	}

	/** Host: everything sent to the console, in order (a live list). */
	public List<String> getMessages() {
		return messages;
	}

	@Override
	public String getName() {
		return "CONSOLE";
	}

	@Override
	public Server getServer() {
		return server;
	}

	/** The console has every permission. */
	@Override
	public boolean hasPermission(String name) {
		return true;
	}

	@Override
	public boolean isOp() {
		return true;
	}

	@Override
	public void setOp(boolean value) {
		throw new UnsupportedOperationException("Cannot change operator status of server console");
	}
}
