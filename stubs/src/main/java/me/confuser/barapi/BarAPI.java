// Stand-in for the BarAPI plug-in: keeps and prints each player's bar.
package me.confuser.barapi;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;

public class BarAPI {
	public static Map<Player, String> bars = new HashMap<>();

	public static void setMessage(Player p, String message) {
		bars.put(p, message);
		System.out.println("[" + p.getName() + "'s bar] " + message);
	}

	public static void removeBar(Player p) {
		bars.remove(p);
		System.out.println("[" + p.getName() + "'s bar] removed");
	}
}
