// Stand-in for the Bukkit 1.8 server API: a scoreboard team of players.
package org.bukkit.scoreboard;

import java.util.LinkedHashSet;
import java.util.Set;

import org.bukkit.OfflinePlayer;

public class Team {
	private final String name;
	private final Set<String> entries = new LinkedHashSet<String>();

	Team(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void addPlayer(OfflinePlayer player) {
		// Unlike Bukkit, the player also stays on any other team.
		entries.add(player.getName());
	}

	public boolean removePlayer(OfflinePlayer player) {
		return entries.remove(player.getName());
	}

	public boolean hasPlayer(OfflinePlayer player) {
		return entries.contains(player.getName());
	}

	public int getSize() {
		return entries.size();
	}
}
