// Stand-in for the Bukkit API.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerLoginEvent {
	public enum Result { KICK_OTHER }
	Player player;
	/**
	 * Stays null until disallow, whereas Bukkit starts at ALLOWED.
	 */
	public Result result;
	public String message;
	public PlayerLoginEvent(Player player) { this.player = player; }
	public Player getPlayer() { return player; }
	public void disallow(Result result, String message) {
		this.result = result;
		this.message = message;
	}
}
