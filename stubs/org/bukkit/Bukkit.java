// Stand-in for the Bukkit API's Bukkit class: answers for the one running StandInServer.
package org.bukkit;

import java.util.Collection;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public final class Bukkit {
	static StandInServer server;

	public static CommandSender getConsoleSender() {
		return server.console;
	}

	public static PluginManager getPluginManager() {
		return server.manager;
	}

	public static Collection<Player> getOnlinePlayers() {
		return server.players.values();
	}
}
