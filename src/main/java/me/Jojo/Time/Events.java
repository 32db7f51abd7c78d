/*
 * Checks stored play time at login and join: a known player whose minutes have reached the limit
 * is refused at login, and at join a player gets a new entry or a running minute counter.
 */
package me.Jojo.Time;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerLoginEvent;

public class Events implements Listener{
	
	Main m;
	public Events(Main m) {
		this.m = m;
	}
	
	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		if(!m.players.isSet("Players."+e.getPlayer().getName())) {
			m.mth.playersadd(e.getPlayer());
		}else {
			m.mth.PlayTime(e.getPlayer());
		}
	}
	@EventHandler
	public void onLogin(PlayerLoginEvent e) {
		// Players without an entry pass here, since checktime would refuse them.
		if(m.players.isSet("Players."+e.getPlayer().getName())) {
			if(m.mth.checktime(e.getPlayer()))
				e.disallow(PlayerLoginEvent.Result.KICK_OTHER, m.prefix+m.getConfig().getString("TimeToPlay.OverTimeReason"));
		}
	}

}
