// Stand-in for the Bukkit API.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {
	public long next, period;
	public boolean cancelled;
	public void cancel() { cancelled = true; }
	/**
	 * Scheduling twice adds the task twice here; Bukkit throws IllegalStateException.
	 */
	public void runTaskTimer(JavaPlugin plugin, long delay, long period) {
		Server s = Bukkit.getServer();
		next = s.tick + delay;
		this.period = period;
		s.tasks.add(this);
	}
}
