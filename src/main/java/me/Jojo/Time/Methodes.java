/*
 * Tracks play time per player name under Players.<name>.Time in the shared players file, against
 * the TimeToPlay.MaxTimeinMin limit in config. A per-player tick timer adds one minute at a time
 * through timeadd, which kicks at the limit, while a timer every 100 ticks zeroes all entries once
 * the date string changes. Each change is saved at once through saveYamls.
 */
package me.Jojo.Time;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class Methodes {
	
	Main m;
	
	public Methodes(Main m) {
		this.m = m;
	}
	
	@SuppressWarnings("deprecation")
	public void PlayTime(Player p) {
		// runs every tick; 20 ticks make one second, every full minute is added to the player's time
		new BukkitRunnable() {
			// Counts for this session only; min just drives the 30-minute reminder, while the
			// total lives in players.
			int zeit = 0;
			int sek = 0;
			int min = 0;
			@Override
			public void run() {
				if(!p.isOnline()) {
					cancel();
				}
				zeit++;
				if(zeit == 20) {
					zeit = 0;
					sek++;
					if(sek == 60) {
						sek = 0;
						min++;
						timeadd(p,1);
						// Every 30 session minutes this shows the limit minus the stored time,
						// e.g. 120 - 30 = 90 minutes left.
						if(min == 30) {
							min = 0;
							p.sendMessage(m.prefix+"Du kannst heute noch "+ChatColor.GOLD+(m.getConfig().getInt("TimeToPlay.MaxTimeinMin")-m.players.getInt("Players."+p.getName()+".Time"))+ChatColor.WHITE+" Minuten spielen");
						}
					}
				}
			}
		}.runTaskTimer(m, 0L,1L);
	}

	public void CheckDate() {
		new BukkitRunnable() {
			@Override
			public void run() {
				Date now = new Date();
				SimpleDateFormat format = new SimpleDateFormat( "dd-MM-yyyy" );
				
				// Any difference from today's dd-MM-yyyy string, not only a later day, stores
				// today and resets all entries.
				if(!m.getConfig().getString("TimeToPlay.Date").equalsIgnoreCase(format.format(now))){
					m.getConfig().set("TimeToPlay.Date", format.format(now));
					m.saveConfig();
					
					if(m.players.isSet("Players")) {
						// Keys directly under Players are the stored names; only those online get
						// the notice.
						for(String s : m.players.getConfigurationSection("Players").getKeys(false)) {
							reset(s);
							if(Bukkit.getPlayer(s) != null) {
								if(Bukkit.getServer().getPlayer(s).isOnline()) {
									Bukkit.getServer().getPlayer(s).sendMessage(m.prefix+"Deine Spielzeit wurde zur\u00fcckgesetzt");
								}
							}
						}
					}else {
						return;
					}
						
				}
				
			}
			
		}.runTaskTimer(m, 0L, 100L);
	}
	
	/**
	 * Adds to the stored total; with limit 120 and 119 stored, the new 120 kicks the player and is
	 * still saved, so checktime refuses the next login.
	 */
	public void timeadd(Player p, int time) {
		if(m.players.isSet("Players."+p.getName())) {
			int timeneu = m.players.getInt("Players."+p.getName()+".Time")+time;
			if(timeneu >= m.getConfig().getInt("TimeToPlay.MaxTimeinMin")) {
				p.kickPlayer(m.prefix+m.getConfig().getString("TimeToPlay.OverTimeReason"));
			}
			m.players.set("Players."+p.getName()+".Time", timeneu);
			saveYamls();
		}else {
			playersadd(p);
		}
	}
	
	public void reset(String p) {
		if(m.players.isSet("Players."+p)) {
			m.players.set("Players."+p+".Time", 0);
			saveYamls();
		}else {
			return;
		}
	}
	
	/**
	 * addDefault is enough here because copyDefaults makes the entry count as set and get saved.
	 */
	public void playersadd(Player p) {
		if(!m.players.isSet("Players."+p.getName())) {
			m.players.addDefault("Players."+p.getName()+".Time", 0);
			saveYamls();
			PlayTime(p);
		}
	}
	
	/**
	 * True means the player has no entry or is at or over the limit; 120 stored against 120
	 * already counts as over.
	 */
	public boolean checktime(Player p) {
		if(m.players.isSet("Players."+p.getName())) {
			if(m.players.getInt("Players."+p.getName()+".Time") >= m.getConfig().getInt("TimeToPlay.MaxTimeinMin")) {
				return true;
			}
		}else {
			return true;
		}
		return false;
	}
	public void firstRun() throws Exception {
		
	    
	    if(!m.playersFile.exists()) {
	    		m.playersFile.getParentFile().mkdirs();
	    		copy(m.getResource("playersFile.yml"),m.playersFile);
	    }
	}
	
	
	/**
	 * Copies in 1024-byte chunks until read returns no bytes; any exception is ignored, so the
	 * file may be left partial or missing.
	 */
	private void copy(InputStream in, File file) {
	    try {
	      OutputStream out = new FileOutputStream(file);
	      byte[] buf = new byte[1024];
	      int len;
	      while ((len=in.read(buf))>0) {
	        out.write(buf,0,len);
	      }
	      out.close();
	      in.close();
	    } catch (Exception e) {
	      
	    }
	  }
	  
	  /**
	   * An IOException is ignored, so memory keeps the change even if the file is not written.
	   */
	  public void saveYamls() {
		    try {
		      this.m.players.save(this.m.playersFile); } catch (IOException e) {
		    }
		  }
	  
	  /**
	   * If the file is missing, players stays empty and every player starts over with a new entry.
	   * If it exists but can't be read, the start fails, so the file is not saved over.
	   */
	  public void loadYamls() {
		    try {
		      this.m.players.load(this.m.playersFile);
		    } catch (Exception e) {
		      if(this.m.playersFile.exists()) throw new RuntimeException(e);
		    }
		  }
}
