// Stand-in for the Bukkit API.
package org.bukkit;

public enum ChatColor {
	WHITE('f'), GOLD('6'), GRAY('7'), RED('c'), AQUA('b'), DARK_GRAY('8');
	char code;
	ChatColor(char code) { this.code = code; }
	public String toString() { return "\u00a7" + code; }
}
