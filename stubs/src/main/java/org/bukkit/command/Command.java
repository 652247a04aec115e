// Stand-in for the Bukkit 1.8 server API: a command with its name, aliases and usage.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

public abstract class Command {
	private final String name;
	private List<String> aliases = new ArrayList<String>();
	private String usage;

	protected Command(String name) {
		this.name = name;
		this.usage = "/" + name;
	}

	public abstract boolean execute(CommandSender sender, String commandLabel, String[] args);

	public String getName() {
		return name;
	}

	public List<String> getAliases() {
		return aliases;
	}

	public Command setAliases(List<String> aliases) {
		this.aliases = new ArrayList<String>(aliases);
		return this;
	}

	public String getUsage() {
		return usage;
	}

	public Command setUsage(String usage) {
		this.usage = usage == null ? "" : usage;
		return this;
	}

	@Override
	public String toString() {
		// Gives the simple class name, unlike Bukkit, which puts the fully qualified class name
		// before the command name.
		return getClass().getSimpleName() + "(" + name + ")";
	}
}
