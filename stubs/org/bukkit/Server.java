// Stand-in for a Minecraft server: loads the plug-in that plugin.yml names, with the data folder
// plugins/<name>, and drives it by console lines (see README) until "stop" or the end of input.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.yaml.snakeyaml.Yaml;

public class Server implements CommandSender {
	public long tick;
	public List<BukkitRunnable> tasks = new ArrayList<>();
	JavaPlugin plugin;
	Set<String> commands;
	List<Listener> listeners = new ArrayList<>();
	Map<String, Player> players = new HashMap<>();

	public static void main(String[] args) throws Exception {
		Server s = new Server(new File("plugins"));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for(String l; (l = in.readLine()) != null && !l.trim().equals("stop");) {
			s.line(l);
		}
		s.plugin.onDisable();
	}

	@SuppressWarnings("unchecked")
	public Server(File plugins) throws Exception {
		Bukkit.server = this;
		Map<String, Object> d = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
		commands = ((Map<String, Object>)d.get("commands")).keySet();
		plugin = (JavaPlugin)Class.forName((String)d.get("main")).getConstructor().newInstance();
		plugin.dataFolder = new File(plugins, (String)d.get("name"));
		plugin.onEnable();
	}

	public void line(String l) {
		String[] a = l.trim().split("\\s+", 3);
		Player p = a.length > 1 ? getPlayer(a[1]) : null;
		switch(a[0].startsWith("/") ? "/" : a.length > 1 ? a[0] : "") {
		case "/": command(this, l); break;
		case "join": join(a[1]); break;
		case "quit": quit(p); break;
		case "tick":
			for(int i = Integer.parseInt(a[1]); i > 0; i--) {
				tick++;
				for(BukkitRunnable t : new ArrayList<>(tasks)) {
					if(!t.cancelled && t.next <= tick) {
						t.next += t.period;
						t.run();
					}
				}
				tasks.removeIf(t -> t.cancelled);
			}
			break;
		// a player who is not online falls through to the list of lines
		case "op": if(p != null) { p.op = true; break; }
		case "as": if(p != null && a.length > 2) { command(p, a[2]); break; }
		default: System.out.println("Lines: join NAME, quit NAME, op NAME, tick N, /LABEL ARGS, as NAME /LABEL ARGS, stop");
		}
	}

	void join(String name) {
		quit(getPlayer(name));
		Player p = new Player(name);
		PlayerLoginEvent e = new PlayerLoginEvent(p);
		call(e);
		if(e.result != null) {
			System.out.println(name + " may not log in: " + e.message);
		}else {
			p.online = true;
			players.put(name, p);
			call(new PlayerJoinEvent(p));
		}
	}

	public void quit(Player p) {
		if(p != null) {
			p.online = false;
			players.remove(p.getName(), p);
		}
	}

	/**
	 * A handler that throws ends the dispatch here as a RuntimeException, whereas Bukkit logs the
	 * error and carries on.
	 */
	void call(Object event) {
		for(Listener l : listeners) {
			for(Method m : l.getClass().getMethods()) {
				if(m.isAnnotationPresent(EventHandler.class) && List.of(m.getParameterTypes()).equals(List.of(event.getClass()))) {
					try {
						m.invoke(l, event);
					}catch(ReflectiveOperationException x) {
						throw new RuntimeException(x);
					}
				}
			}
		}
	}

	void command(CommandSender sender, String line) {
		String[] w = line.trim().replaceFirst("^/", "").split("\\s+");
		if(commands.stream().anyMatch(w[0]::equalsIgnoreCase)) {
			// The boolean from onCommand is dropped here, whereas Bukkit shows the command's usage
			// when it is false.
			plugin.onCommand(sender, new Command(), w[0], Arrays.copyOfRange(w, 1, w.length));
		}else {
			sender.sendMessage("Unknown command /" + w[0]);
		}
	}

	public Server getPluginManager() { return this; }
	public void registerEvents(Listener l, JavaPlugin plugin) { listeners.add(l); }
	public Collection<Player> getOnlinePlayers() { return players.values(); }
	/**
	 * Exact, case-sensitive lookup here, whereas Bukkit's getPlayer also accepts a
	 * case-insensitive name prefix.
	 */
	public Player getPlayer(String name) { return players.get(name); }
	public void sendMessage(String message) { System.out.println(message); }
}
