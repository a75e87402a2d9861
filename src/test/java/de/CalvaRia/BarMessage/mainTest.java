/*
 * Tests the BarMessage command end to end against the stubs. Each send builds and enables a fresh
 * plugin and runs /barmessage as the given sender. The tests then check the captured console text,
 * the bars held in BarAPI.bars and the config file on disk, and advance simulated ticks to see
 * bars removed after the configured number of seconds.
 */
package de.CalvaRia.BarMessage;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import me.confuser.barapi.BarAPI;
import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.junit.Before;
import org.junit.Test;

public class mainTest {
	File configFile = new File("plugins/BarMessage/config.yml");
	ByteArrayOutputStream out = new ByteArrayOutputStream();
	Player alice = new Player("alice", "barmessage.send", "barmessage.receive");
	Player bob = new Player("bob", "barmessage.receive");
	Player carol = new Player("carol");

	@Before
	public void setUp() {
		// Deleting the config first means each test starts without a file, so the first send must
		// create one.
		configFile.delete();
		BarAPI.bars.clear();
		for (Player p : new Player[] { alice, bob, carol }) {
			// Bukkit.players is static and outlives each test; put simply replaces the same three
			// names every time.
			Bukkit.players.put(p.getName(), p);
		}
		// The stub Player and BarAPI print to System.out, so redirecting it captures their
		// messages for the text assertions.
		System.setOut(new PrintStream(out));
	}

	boolean send(CommandSender sender, String... words) {
		// A new plugin per call means onEnable runs again, and reads the current config file,
		// before every command.
		main plugin = new main();
		plugin.onEnable();
		return plugin.onCommand(sender, new Command("barmessage"), "barmessage", words);
	}

	void seconds(int seconds) {
		// Twenty ticks per second, so seconds(4) runs 80 ticks, each firing any scheduled task
		// that is due by then.
		for (int i = 0; i < seconds * 20; i++) {
			Bukkit.tick();
		}
	}

	@Test
	public void defaultConfigAndBarThatTimesOut() {
		assertTrue(send(alice, "hi", "there"));
		assertTrue(configFile.exists());
		assertTrue(out.toString().contains("[alice] \u00a7aSuccess!"));
		assertEquals("[BarMessage] hi there | ExampleDev", BarAPI.bars.get(alice));
		assertEquals(BarAPI.bars.get(alice), BarAPI.bars.get(bob));
		assertFalse(BarAPI.bars.containsKey(carol));
		// With the default config the bar must still be shown after 80 ticks and gone by 100.
		seconds(4);
		assertEquals(2, BarAPI.bars.size());
		seconds(1);
		assertTrue(BarAPI.bars.isEmpty());
	}

	@Test
	public void configReadBack() throws Exception {
		configFile.getParentFile().mkdirs();
		Files.write(configFile.toPath(), "Prefix: A\nSuffix: B\nSeconds: 2".getBytes());
		send(alice, "hi");
		assertEquals("Ahi B", BarAPI.bars.get(alice));
		// With Seconds: 2 the bar survives 20 ticks and is removed by the 40th.
		seconds(1);
		assertFalse(BarAPI.bars.isEmpty());
		seconds(1);
		assertTrue(BarAPI.bars.isEmpty());
	}

	@Test
	public void refusals() {
		assertTrue(send(carol, "hi"));
		assertTrue(send(alice));
		assertTrue(send(new ConsoleCommandSender() {
		}, "hi"));
		String text = out.toString();
		assertTrue(text.contains("[carol] \u00a74You don't have enough permissions."));
		assertTrue(text.contains("[alice] \u00a74Usage: /barmessage <Message>"));
		assertTrue(text.contains("You must be a player to do that!"));
		assertTrue(BarAPI.bars.isEmpty());
	}
}
