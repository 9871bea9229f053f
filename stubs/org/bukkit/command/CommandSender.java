// Stand-in for the Bukkit API's CommandSender: the console (no name) has every permission, a player
// those given. Messages are printed, a player's after its name.
package org.bukkit.command;

import java.io.PrintStream;
import java.util.HashSet;
import java.util.Set;

public class CommandSender {
	private final String name;
	private final PrintStream out;
	public final Set<String> permissions = new HashSet<>();

	public CommandSender(String name, PrintStream out) {
		this.name = name;
		this.out = out;
	}

	public void sendMessage(String message) {
		out.println(name == null ? message : name + ": " + message);
	}

	public boolean hasPermission(String permission) {
		return name == null || permissions.contains(permission);
	}
}
