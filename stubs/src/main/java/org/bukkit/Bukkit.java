// Stand-in for Bukkit's Bukkit class; also the stand-in server, scheduler and plugin manager.
package org.bukkit;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Bukkit {
	public static Map<String, Player> players = new LinkedHashMap<>();
	static Map<Runnable, Long> tasks = new LinkedHashMap<>();
	static long ticks;

	public static void main(String[] args) throws Exception {
		Map<String, String> yml = new Yaml().load(Bukkit.class.getResourceAsStream("/plugin.yml"));
		JavaPlugin plugin = (JavaPlugin) Class.forName(yml.get("main")).newInstance();
		plugin.onEnable();
		ConsoleCommandSender console = new ConsoleCommandSender() {
		};
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (;; tick()) {
			Thread.sleep(50);
			while (in.ready()) {
				String[] words = in.readLine().trim().split(" +");
				try {
					if (words[0].equals("stop")) {
						plugin.onDisable();
						return;
					} else if (words[0].equals("join")) {
						players.put(words[1], new Player(words[1], Arrays.copyOfRange(words, 2, words.length)));
					} else if (words[0].equals("quit")) {
						players.remove(words[1]);
					} else {
						int i = words[0].startsWith("/") ? 0 : 1;
						CommandSender sender = i == 0 ? console : players.get(words[0]);
						String name = words[i].substring(1);
						plugin.onCommand(sender, new Command(name), name, Arrays.copyOfRange(words, i + 1, words.length));
					}
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static void tick() {
		ticks++;
		for (Runnable task : new ArrayList<>(tasks.keySet())) {
			if (tasks.get(task) <= ticks) {
				tasks.remove(task);
				task.run();
			}
		}
	}

	public static Player[] getOnlinePlayers() {
		return players.values().toArray(new Player[0]);
	}

	public static Bukkit getPluginManager() {
		return new Bukkit();
	}

	/**
	 * Empty here, so no listener is registered and no event ever reaches it; real Bukkit registers
	 * the listener's handlers.
	 */
	public void registerEvents(Listener listener, JavaPlugin plugin) {
	}

	public Bukkit getScheduler() {
		return this;
	}

	/**
	 * Returns nothing here, whereas Bukkit returns a task id; the task only runs from tick().
	 */
	public void scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay) {
		tasks.put(task, ticks + delay);
	}
}
