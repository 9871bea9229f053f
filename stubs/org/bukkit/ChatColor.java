// Stand-in for the Bukkit API's ChatColor: prints as the section sign and its colour code.
package org.bukkit;

public enum ChatColor {
	GREEN('a'), RED('c'), RESET('r');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00a7" + code;
	}
}
