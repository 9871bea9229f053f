// Stand-in for a Minecraft server, not the real host: enables the plugin that plugin.yml names, runs
// console lines (see README) until "stop", then disables it.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.attribute.Attribute;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class StandInServer {
	final PrintStream out;
	public final CommandSender console;
	final Map<String, Player> players = new LinkedHashMap<>();
	final PluginManager manager = new PluginManager();
	JavaPlugin plugin;

	public StandInServer(PrintStream out) {
		this.out = out;
		console = new CommandSender(null, out);
		Bukkit.server = this;
	}

	public static void main(String[] args) throws Exception {
		StandInServer server = new StandInServer(System.out);
		server.enable();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null && !line.equals("stop")) {
			try {
				server.run(line);
			} catch (Exception e) {
				System.out.println(e);
			}
		}
		server.disable();
	}

	public void enable() throws ReflectiveOperationException {
		new File("plugins").mkdir();
		// A real server loads the plugin from a jar in the plugins folder; this one instantiates
		// the main class that plugin.yml names, from the class path, through its no-argument
		// constructor.
		plugin = (JavaPlugin) Class.forName(new PluginDescriptionFile().getMain()).getDeclaredConstructor().newInstance();
		plugin.onEnable();
	}

	public void disable() {
		plugin.onDisable();
	}

	public void run(String line) throws ReflectiveOperationException {
		String[] words = line.split(" ", 3);
		switch (words[0]) {
		case "join":
			join(words[1]);
			break;
		case "perm":
			players.get(words[1]).permissions.add(words[2]);
			break;
		case "as":
			command(players.get(words[1]), words[2]);
			break;
		case "tab":
			out.println(tab(console, line.substring(4)));
			break;
		case "health":
			Player player = players.get(words[1]);
			out.println(words[1] + ": maximum health " + player.getAttribute(Attribute.GENERIC_MAX_HEALTH).getBaseValue() + ", health scale " + player.getHealthScale() + ", health " + player.getHealth());
			break;
		default:
			command(console, line);
		}
	}

	public Player join(String name) throws ReflectiveOperationException {
		Player player = new Player(name, out);
		players.put(name, player);
		manager.callEvent(new PlayerJoinEvent(player));
		return player;
	}

	public void command(CommandSender sender, String line) {
		String[] args = line.split(" ");
		Command command = plugin.getCommand(args[0]);
		if (command == null)
			out.println("Unknown command: " + args[0]);
		else
			command.execute(sender, args[0], Arrays.copyOfRange(args, 1, args.length));
	}

	public List<String> tab(CommandSender sender, String line) {
		String[] args = line.split(" ", -1);
		return plugin.getCommand(args[0]).tabComplete(sender, args[0], Arrays.copyOfRange(args, 1, args.length));
	}
}
