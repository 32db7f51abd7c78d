// Stand-in for the Bukkit API.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public abstract class JavaPlugin {
	public File dataFolder;
	FileConfiguration config;
	public Server getServer() { return Bukkit.getServer(); }
	public File getDataFolder() { return dataFolder; }
	public InputStream getResource(String name) { return getClass().getClassLoader().getResourceAsStream(name); }
	/**
	 * Unlike Bukkit, this stub takes no defaults from the jar's config.yml and silently keeps an
	 * empty config when loading fails.
	 */
	public FileConfiguration getConfig() {
		if(config == null) {
			config = new YamlConfiguration();
			try {
				config.load(new File(dataFolder, "config.yml"));
			}catch(Exception e) {
			}
		}
		return config;
	}
	public void saveConfig() {
		try {
			getConfig().save(new File(dataFolder, "config.yml"));
		}catch(IOException e) {
		}
	}
	public void onEnable() {}
	public void onDisable() {}
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] arg) { return false; }
}
