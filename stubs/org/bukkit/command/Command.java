// Stand-in for the Bukkit API's plugin command: from plugin.yml.
package org.bukkit.command;

import java.util.List;
import java.util.Map;

public class Command {
	private final String name;
	private final Map<String, String> entry;
	private CommandExecutor executor;
	private TabCompleter completer;

	public Command(String name, Map<String, String> entry) {
		this.name = name;
		this.entry = entry;
	}

	public String getName() {
		return name;
	}

	public String getUsage() {
		return entry.get("usage");
	}

	public String getPermissionMessage() {
		return entry.get("permission-message");
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	public void setTabCompleter(TabCompleter completer) {
		this.completer = completer;
	}

	/**
	 * Unlike Bukkit's PluginCommand, this does no permission check and sends no usage message when
	 * the executor returns false.
	 */
	public boolean execute(CommandSender sender, String label, String[] args) {
		return executor.onCommand(sender, this, label, args);
	}

	public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
		return completer.onTabComplete(sender, this, alias, args);
	}
}
