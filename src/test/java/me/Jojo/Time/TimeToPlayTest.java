/*
 * Tests the time-limit plug-in end to end: each test builds a stub Server over a temporary folder,
 * feeds it console lines, then rereads players.yml and config.yml from disk and searches the
 * captured console output. Output from every start in one test piles up in out, so said matches
 * anything printed since the first start. 1200 ticks count as one minute of play.
 */
package me.Jojo.Time;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TimeToPlayTest {

	@TempDir
	File dir;
	ByteArrayOutputStream out = new ByteArrayOutputStream();
	String today = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
	String prefix = new Main().prefix;

	Server start(String players, String config) throws Exception {
		new File(dir, "TimeToPlay").mkdirs();
		// Callers pass only the lines under the header, and config gets two spaces before its
		// first line alone, so each further line must carry its own indentation.
		if(players != null) Files.writeString(new File(dir, "TimeToPlay/players.yml").toPath(), "Players:\n" + players);
		if(config != null) Files.writeString(new File(dir, "TimeToPlay/config.yml").toPath(), "TimeToPlay:\n  " + config);
		// Player messages, kicks and refused logins are printed by the stubs, so said sees them
		// only through this capture.
		System.setOut(new PrintStream(out, true));
		return new Server(dir);
	}

	YamlConfiguration yml(String name) throws Exception {
		YamlConfiguration y = new YamlConfiguration();
		y.load(new File(dir, "TimeToPlay/" + name + ".yml"));
		return y;
	}

	int time(String name) throws Exception {
		return yml("players").getInt("Players." + name + ".Time");
	}

	boolean said(String text) {
		return out.toString().contains(text);
	}

	@Test
	void enableWritesDefaultsAndKeepsStoredValues() throws Exception {
		start(null, null);
		assertEquals(today, yml("config").getString("TimeToPlay.Date"));
		assertEquals(120, yml("config").getInt("TimeToPlay.MaxTimeinMin"));
		assertEquals("Du hast heute deine Zeit schon leergespielt", yml("config").getString("TimeToPlay.OverTimeReason"));
		assertTrue(yml("players").isSet("Players"));

		// Restart over written files: MaxTimeinMin 50 is kept, the missing OverTimeReason is not
		// added back, and Bob's stored 7 minutes become 8 after 1200 ticks.
		Server s = start("  Bob: {Time: 7}", "Date: " + today + "\n  MaxTimeinMin: 50");
		assertEquals(50, yml("config").getInt("TimeToPlay.MaxTimeinMin"));
		assertFalse(yml("config").isSet("TimeToPlay.OverTimeReason"));
		s.line("join Bob");
		s.line("tick 1200");
		assertEquals(8, time("Bob"));

		// Tab indentation is invalid YAML, so enabling fails and players.yml stays exactly as
		// written.
		assertThrows(RuntimeException.class, () -> start("  Bob:\n\tTime: 7", null));
		assertEquals("Players:\n  Bob:\n\tTime: 7", Files.readString(new File(dir, "TimeToPlay/players.yml").toPath()));
	}

	@Test
	void playTimeCountsMinutesAndTellsWhatIsLeft() throws Exception {
		Server s = start(null, null);
		s.line("join Steve");
		assertTrue(yml("players").isSet("Players.Steve.Time"));
		s.line("tick 1200");
		assertEquals(1, time("Steve"));
		// 1200 plus 34800 ticks is 36000, or 30 minutes, which leaves 90 of the default 120 to
		// announce.
		s.line("tick 34800");
		assertEquals(30, time("Steve"));
		assertTrue(said("[Steve] " + prefix + "Du kannst heute noch \u00a7690"));
		s.line("quit Steve");
		// Ticks while offline add nothing, so only the minute after rejoining moves 30 to 31.
		s.line("tick 1200");
		s.line("join Steve");
		s.line("tick 1200");
		assertEquals(31, time("Steve"));
	}

	@Test
	void limitKicksAndRefusesLogin() throws Exception {
		Server s = start(null, "Date: " + today + "\n  MaxTimeinMin: 2\n  OverTimeReason: Genug");
		s.line("join Steve");
		// Two minutes reach the limit of 2, so Steve is kicked with the prefix and OverTimeReason,
		// his next join is refused, and Alex still gets in.
		s.line("tick 2400");
		assertTrue(said("Steve was kicked: " + prefix + "Genug"));
		s.line("join Steve");
		assertTrue(said("Steve may not log in: " + prefix + "Genug"));
		assertNull(s.getPlayer("Steve"));
		s.line("join Alex");
		assertNotNull(s.getPlayer("Alex"));
	}

	@Test
	void newDateResetsEveryStoredPlayer() throws Exception {
		// The stored date is not today, so one tick zeroes every stored player, offline Bob too,
		// and writes today's date.
		Server s = start("  Steve: {Time: 50}\n  Bob: {Time: 119}", "Date: 01-01-2000\n  MaxTimeinMin: 120");
		s.line("join Steve");
		s.line("tick 1");
		assertEquals(0, time("Steve"));
		assertEquals(0, time("Bob"));
		assertEquals(today, yml("config").getString("TimeToPlay.Date"));
		assertTrue(said("[Steve] " + prefix + "Deine Spielzeit wurde zur\u00fcckgesetzt"));
	}

	@Test
	void onlyAdminsResetOnlinePlayers() throws Exception {
		Server s = start(null, null);
		s.line("/TimeToPlay");
		assertTrue(said(prefix + "Du musst ein Spieler sein :)"));
		s.line("join Steve");
		s.line("join Bob");
		s.line("tick 1200");
		// Without op, Steve gets the info text without the reset usage, and Bob keeps his minute.
		s.line("as Steve /TimeToPlay");
		s.line("as Steve /TimeToPlay reset Bob");
		assertTrue(said("Created By") && !said("/TimeToPlay reset"));
		assertEquals(1, time("Bob"));
		s.line("op Steve");
		// Lower case works because the stub matches command labels ignoring case.
		s.line("as Steve /timetoplay reset Bob");
		assertEquals(0, time("Bob"));
		s.line("quit Bob");
		s.line("as Steve /TimeToPlay");
		s.line("as Steve /TimeToPlay reset Bob");
		assertTrue(said("/TimeToPlay reset") && said("[Steve] " + prefix + "Der Spieler ist nicht Online"));
	}
}
