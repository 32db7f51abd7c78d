// Stand-in for the Bukkit API.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {
	String name;
	public boolean online, op;
	public Player(String name) { this.name = name; }
	public String getName() { return name; }
	public boolean isOnline() { return online; }
	/**
	 * The permission name is ignored here: op alone decides, unlike Bukkit.
	 */
	public boolean hasPermission(String permission) { return op; }
	public void sendMessage(String message) { System.out.println("[" + name + "] " + message); }
	public void kickPlayer(String reason) {
		System.out.println(name + " was kicked: " + reason);
		Bukkit.getServer().quit(this);
	}
}
