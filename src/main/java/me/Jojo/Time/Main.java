/*
 * Starts the plugin by registering the login and join listener, loading players.yml into the
 * shared players configuration, filling config defaults, then starting a minute counter for each
 * online player and the repeating day check. Order in onEnable matters: playersFile must be set
 * before loadYamls and firstRun use it, and defaults must exist before saveConfig writes them. The
 * TimeToPlay command shows help, or lets an admin zero an online player's minutes.
 */
package me.Jojo.Time;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin{

	
	/**
	 * Both helpers only keep this reference at construction; players and playersFile stay null
	 * until onEnable sets them.
	 */
	public Events ev = new Events(this);
	public Methodes mth = new Methodes(this);
	
	public File playersFile;
	public FileConfiguration players;
	
	
	public String prefix = ChatColor.WHITE+"["+ChatColor.GOLD+"TimeToPlay"+ChatColor.WHITE+"] ";
	@Override
	public void onEnable() {
		
		System.out.println("[TimeToPlay] Online");
		
		getServer().getPluginManager().registerEvents(ev, this);
		
		this.playersFile = new File(this.getDataFolder(), "players.yml");
	    this.players = new YamlConfiguration();
	    
	    mth.loadYamls();
	    
	    // With copyDefaults on, values given by addDefault count for isSet and are written on
	    // save, which is how entries from playersadd persist.
	    this.players.options().copyDefaults(true);
	    this.getConfig().options().copyDefaults(true);
	    
		Date now = new Date();
		SimpleDateFormat format = new SimpleDateFormat( "dd-MM-yyyy" );
		// Defaults are only added when the section is missing, with today's date and a 120-minute
		// limit; saveConfig below writes them out.
		if(!getConfig().contains("TimeToPlay")) {
			getConfig().addDefault("TimeToPlay.Date", format.format(now));
			getConfig().addDefault("TimeToPlay.MaxTimeinMin", 120);
			getConfig().addDefault("TimeToPlay.OverTimeReason", "Du hast heute deine Zeit schon leergespielt");
		}
		
		// Any failure of firstRun is ignored, so the plugin still starts.
		try {
			mth.firstRun();
		} catch (Exception e) {
		}
	    
		
		saveConfig();
		
		for(Player p : Bukkit.getServer().getOnlinePlayers()) {
			mth.PlayTime(p);
		}
		
		mth.CheckDate();
	}
	
	@Override
	public void onDisable() {
		System.out.println("[TimeToPlay] Offline");
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] arg) {

		if(label.equalsIgnoreCase("TimeToPlay")) {
			if(!(sender instanceof Player)) {
				sender.sendMessage(prefix+"Du musst ein Spieler sein :)");
			}
		}
		
		if(label.equalsIgnoreCase("TimeToPlay") && sender instanceof Player) {
			Player p = (Player)sender;
			if(arg.length == 0) {
				p.sendMessage("");
				p.sendMessage("");
				p.sendMessage("");
				p.sendMessage("");
				p.sendMessage("");
				p.sendMessage("");
				p.sendMessage("");
				p.sendMessage("");
				p.sendMessage(ChatColor.GRAY+"--------"+ChatColor.GOLD+"TimeToPlay"+ChatColor.GRAY+"--------");
				p.sendMessage(ChatColor.GRAY+"Created By: "+ChatColor.RED+"ExampleAuthor");
				if(p.hasPermission("TimeToPlay.admin")) {
					p.sendMessage(ChatColor.AQUA+"/TimeToPlay reset [PlayerName]"+ChatColor.DARK_GRAY+" || "+ChatColor.GRAY+"Restet einen Player");
				}
			}
			// Reset needs the admin permission and at least two arguments, and the target must be
			// online; extra arguments are ignored.
			if(arg.length >= 2) {
				if(p.hasPermission("TimeToPlay.admin")) {
					if(arg[0].equalsIgnoreCase("reset")) {
						Player target = Bukkit.getServer().getPlayer(arg[1]);
						if(target != null && target.isOnline()) {
							mth.reset(target.getName());
						}else {
							sender.sendMessage(prefix+"Der Spieler ist nicht Online");
						}
					}
				}
			}
		}
		
		// Always true, so the server never prints the command's usage text.
		return true;
	}
	
	
}
