/*
 * Lets operators set one server-wide maximum health for all players and read it back through the
 * maxhealth command, keeping the value under the key "MaxHealth" in maxhealth.nbt inside the
 * plugin's folder. The command handler turns a number and unit into health points and hands it to
 * setMaxHealth, which updates every online player and then writes the file. A join listener
 * applies the stored value to each player who connects. Every read or write opens the file afresh,
 * and a missing key falls back to 20 points.
 */
package com.calbefen.maxhealth;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.server.v1_14_R1.NBTCompressedStreamTools;
import net.minecraft.server.v1_14_R1.NBTTagCompound;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.attribute.Attribute;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
	private final CommandSender logger = Bukkit.getConsoleSender();
	private final PluginDescriptionFile description = getDescription();
	/**
	 * Suffix for the "[❤ × N]" hearts readout that follows each value shown to players.
	 */
	private final String heart = ChatColor.RED + "❤" + ChatColor.RESET + " × ";
	private final String prefix = ChatColor.GREEN + "[" + description.getName() + "] " + ChatColor.RESET;
	/**
	 * The path is relative to the server's working directory, so data lands in plugins/<plugin
	 * name>.
	 */
	private final File dir = new File("plugins/" + description.getName());

	@Override
	public void onEnable() {
		if (!dir.exists())
			dir.mkdir();
		
		getCommand("maxhealth").setExecutor(this::onCommand);
		getCommand("maxhealth").setTabCompleter(this::onTabComplete);
		Bukkit.getPluginManager().registerEvents(new PlayerEventListener(), this);
		logger.sendMessage(prefix + ChatColor.GREEN + "Plugin was enabled successfully!");
	}

	@Override
	public void onDisable() {
		logger.sendMessage(prefix + ChatColor.GREEN + "Plugin was disabled successfully!");
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// The sender must hold maxhealth.* and then also the permission for the chosen subcommand.
		if (cmd.getName().equalsIgnoreCase("maxhealth") && sender.hasPermission("maxhealth.*")) {
			if (args.length == 0) {
				sender.sendMessage(getCommand(cmd.getName()).getUsage());
				return true;
			}
			// Subcommand names are matched case-sensitively, so "Set" falls to the default branch.
			switch (args[0]) {
			case "set":
				if (sender.hasPermission("maxhealth.set")) {
					if (args.length != 1) {
						// An optional sign and at most 8 digits keep parseInt within int range.
						// "-5" still parses and is turned away by the check below.
						if (args[1].matches("[-+]?[0-9]{1,8}")) {
							int maxHealth = Integer.parseInt(args[1]);
							if (maxHealth > 0) {
								// With no unit the number is taken as points.
								if (args.length == 2) {
									setMaxHealth(maxHealth);
									return true;
								} else {
									// one heart is 2 points, one row is 10 hearts
									switch (args[2]) {
									case "points":
										setMaxHealth(maxHealth);
										return true;
									case "hearts":
										setMaxHealth(maxHealth * 2);
										return true;
									case "rows":
										setMaxHealth(maxHealth * 20);
										return true;
									default:
										sender.sendMessage(prefix + ChatColor.RED + "'" + args[2] + "' is invalid unit.");
										return true;
									}
								}
								
							} else {
								sender.sendMessage(prefix + ChatColor.RED + "Maximum health most be 1 or more.");
								return true;
							}
						} else {
							sender.sendMessage(prefix + ChatColor.RED + "'" + args[1] + "' is invalid number.");
							return true;
						}
					} else {
						sender.sendMessage(prefix + ChatColor.RED + "Not enough arguments");
						return true;
					}
				} else {
					sender.sendMessage(cmd.getPermissionMessage());
					return true;
				}
			case "query":
				if (sender.hasPermission("maxhealth.query")) {
					if (args.length == 1) {
						// Points are halved for the hearts readout, so 20 points shows as 10.0
						// hearts.
						sender.sendMessage(prefix + "Maximum health is " + ChatColor.GREEN + getMaxHealth() + ChatColor.RESET + " points. [" + heart + getMaxHealth() / 2d + "]");
						return true;
					} else {
						switch (args[1]) {
						case "points":
							sender.sendMessage(prefix + "Maximum health is " + ChatColor.GREEN + getMaxHealth() + ChatColor.RESET + " points. [" + heart + getMaxHealth() / 2d + "]");
							return true;
						case "hearts":
							sender.sendMessage(prefix + "Maximum health is " + ChatColor.GREEN + getMaxHealth() / 2d + ChatColor.RESET + " hearts. [" + heart + getMaxHealth() / 2d + "]");
							return true;
						case "rows":
							// Dividing by 20 gives rows, so 60 points shows as 3.0 rows.
							sender.sendMessage(prefix + "Maximum health is " + ChatColor.GREEN + getMaxHealth() / 20d + ChatColor.RESET + " rows. [" + heart + getMaxHealth() / 2d + "]");
							return true;
						default:
							sender.sendMessage(prefix + ChatColor.RED + "'" + args[1] + "' is invalid unit.");
							return true;
						}
					}
				} else {
					sender.sendMessage(cmd.getPermissionMessage());
					return true;
				}
			default:
				sender.sendMessage(prefix + ChatColor.RED + "There is incorrect arguments for command.");
				return true;
			}
		} else {
			sender.sendMessage(cmd.getPermissionMessage());
			return true;
		}
	}

	@Override
	public List<String> onTabComplete(CommandSender sender, Command cmd, String alias, String[] args) {
		List<String> tabList = new ArrayList<String>();
		if (cmd.getName().equalsIgnoreCase("maxhealth") && sender.hasPermission("maxhealth.*")) {
			if (args.length == 1) {
				// Each candidate that starts with the typed text is added as typed text plus
				// remaining suffix, which is the whole candidate.
				Arrays.asList("set", "query").forEach(str -> {
					if (str.startsWith(args[0])) {
						tabList.add(args[0] + str.substring(args[0].length()));
					}
				});
			} else if (args.length == 2) {
				switch (args[0]) {
				case "set":
					if (sender.hasPermission("maxhealth.set")) {
						// These suggestions carry the number and unit together, so typing "1"
						// offers "1 rows", "1 hearts" and "1 points".
						Arrays.asList("1 rows", "2 rows", "1 hearts", "5 hearts", "1 points").forEach(str -> {
							if (str.startsWith(args[1])) {
								tabList.add(args[1] + str.substring(args[1].length()));
							}
						});
					}
					break;
				case "query":
					if (sender.hasPermission("maxhealth.query")) {
						Arrays.asList("hearts", "points", "rows").forEach(str -> {
							if (str.startsWith(args[1])) {
								tabList.add(args[1] + str.substring(args[1].length()));
							}
						});
					}
					break;
				}
			} else if (args.length == 3) {
				if (args[0].equals("set")) {
					if (sender.hasPermission("maxhealth.set")) {
						Arrays.asList("hearts", "points", "rows").forEach(str -> {
							if (str.startsWith(args[2])) {
								tabList.add(args[2] + str.substring(args[2].length()));
							}
						});
					}
				}
			}
		}
		return tabList;
	}
	
	/**
	 * Takes a value in points that the command handler has already checked is positive. The new
	 * value goes into the compound before the player loop, so players receive it even though the
	 * file is only written afterwards.
	 */
	public void setMaxHealth(int maxHealth) {
		try {
			File dataFile = new File(dir + "/maxhealth.nbt");
			
			if (!dir.exists())
				dir.mkdir();
			
			// Constructing a FileOutputStream creates the file, so the FileInputStream opened
			// below has a file to read.
			if (!dataFile.exists())
				NBTCompressedStreamTools.a(new NBTTagCompound(), new FileOutputStream(dataFile));
			
			NBTTagCompound data = NBTCompressedStreamTools.a(new FileInputStream(dataFile));
			
			data.setInt("MaxHealth", maxHealth);
			
			Bukkit.getOnlinePlayers().forEach(player -> {
				player.getAttribute(Attribute.GENERIC_MAX_HEALTH).setBaseValue(data.getInt("MaxHealth"));
				// Scaling the display to the same number keeps the hearts shown equal to half the
				// points.
				player.setHealthScale(data.getInt("MaxHealth"));
				
				// Current health above the new maximum is lowered to it. Lower health is left as
				// it is.
				if (player.getHealth() > data.getInt("MaxHealth")) {
					player.setHealth(data.getInt("MaxHealth"));
				}
				
				player.sendMessage(prefix + "Maximum health was changed to " + ChatColor.GREEN + maxHealth + ChatColor.RESET + " by operator. [" + heart + maxHealth / 2d + "]");
			});
			
			NBTCompressedStreamTools.a(data, new FileOutputStream(dataFile));
		} catch (IOException e) {
			// Wraps the error unchecked so it reaches the command caller without a throws clause.
			throw new UncheckedIOException(e);
		}
	}
	
	/**
	 * Returns the stored points, or 20 (10 hearts) if the key is absent. It writes the compound
	 * back each time, so a default of 20 is saved to the file on first query.
	 */
	public int getMaxHealth() {
		int initNum = 20;
		
		try {
			File dataFile = new File(dir + "/maxhealth.nbt");
			
			if (!dir.exists())
				dir.mkdir();
			
			if (!dataFile.exists())
				NBTCompressedStreamTools.a(new NBTTagCompound(), new FileOutputStream(dataFile));
			
			NBTTagCompound data = NBTCompressedStreamTools.a(new FileInputStream(dataFile));
			
			if (!data.hasKey("MaxHealth"))
				data.setInt("MaxHealth", initNum);
			
			NBTCompressedStreamTools.a(data, new FileOutputStream(dataFile));
			
			return data.getInt("MaxHealth");
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
	
	/**
	 * Inner class so it shares dir with the plugin. It is registered in onEnable.
	 */
	public class PlayerEventListener implements Listener {
		@EventHandler
	    void onJoinEvent(PlayerJoinEvent event) {
			try {
				File dataFile = new File(dir + "/maxhealth.nbt");
				
				if (!dir.exists())
					dir.mkdir();
				
				if (!dataFile.exists())
					NBTCompressedStreamTools.a(new NBTTagCompound(), new FileOutputStream(dataFile));
				
				NBTTagCompound data = NBTCompressedStreamTools.a(new FileInputStream(dataFile));
				
				// The default of 20 is used for this join only and is not written back to the
				// file.
				if (!data.hasKey("MaxHealth"))
					data.setInt("MaxHealth", 20);
				
				event.getPlayer().getAttribute(Attribute.GENERIC_MAX_HEALTH).setBaseValue(data.getInt("MaxHealth"));
				event.getPlayer().setHealthScale(data.getInt("MaxHealth"));
				
				if (event.getPlayer().getHealth() > data.getInt("MaxHealth")) {
					event.getPlayer().setHealth(data.getInt("MaxHealth"));
				}
			} catch (IOException e) {
				// The error is printed and not rethrown, so the join continues without the stored
				// value being applied.
				e.printStackTrace();
			}
	    }
	}
}
