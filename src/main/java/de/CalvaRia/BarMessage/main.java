/*
 * Bukkit plugin that shows a bar message to online players who hold the receive permission and
 * takes it away after a set number of seconds. On enable it reads prefix, suffix and seconds from
 * a YAML file, or writes default values first, and then starts the countdown. The /barmessage
 * command joins its arguments and hands them to sendMessage. sendMessage wraps the text, shows it
 * through BarAPI and records each recipient in the shared times map. The timer task counts those
 * entries down once per run on the main thread and removes the bar when an entry runs out.
 */
package de.CalvaRia.BarMessage;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import me.confuser.barapi.BarAPI;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class main extends JavaPlugin implements Listener {
	
	String plugin = "[BarMessage] ";
	/**
	 * The path is resolved against the server's working directory, and the file is read when the
	 * field is set, before onEnable runs.
	 */
	File configFile = new File("plugins/BarMessage/config.yml");
	YamlConfiguration config = YamlConfiguration.loadConfiguration(configFile);

	public String prefix;
	public String suffix;
	public int seconds;
	
	/**
	 * Maps a player name to the seconds left before their bar is removed; a player is counted down
	 * only while an entry exists.
	 */
	public HashMap<String,Integer> times = new HashMap<String,Integer>();
	
	public void onDisable() {
		System.out.println(this.plugin + "Successfully disabled!");
	}
	
	public void onEnable() {
		System.out.println(this.plugin + "Successfully enabled!");	
		Bukkit.getPluginManager().registerEvents(this, this);
		System.out.println(this.plugin + "Try to find config...");
		if(this.configFile.exists()) {
			this.prefix = this.config.getString("Prefix");
			this.suffix = this.config.getString("Suffix");
			// If the key is missing, getInt yields 0, so the timer run after a send drops time to
			// -1 and removes the bar.
			this.seconds = this.config.getInt("Seconds");
			System.out.println(this.plugin + "Config loaded.");
		}
		else {
			System.out.println(this.plugin + "Config was not found.");
			System.out.println(this.plugin + "Try to create config...");
			this.config.options().header("BarMessage - Config | by ExampleDev");
			this.config.set("Prefix", "[BarMessage] ");
			this.config.set("Suffix", "| ExampleDev");
			this.config.set("Seconds", 5);
			this.prefix = this.config.getString("Prefix");
			this.suffix = this.config.getString("Suffix");
			this.seconds = this.config.getInt("Seconds");
			try {
				this.config.save(this.configFile);
				System.out.println(this.plugin + "Config created.");
			} catch (IOException e) {
				System.out.println(this.plugin + "Can't create config:");
				e.printStackTrace();
			}
		}
		// Called once per enable; the task keeps itself going from there.
		this.Timer();
	}
	
	public boolean onCommand(CommandSender sender, Command cmd, String cmdLabel, String[] args)
	  {
	    if (cmd.getName().equalsIgnoreCase("barmessage"))
	    {
	      if (sender instanceof Player)
	      {
	        Player p = (Player)sender;
	        if(p.hasPermission("barmessage.send"))
	        {
		        if (args.length > 0)
		        {
		          // Each argument gets a trailing space, so "hi there" becomes "hi there " and the
		          // suffix stays apart from the text.
		          StringBuilder builder = new StringBuilder();
		          for (int i = 0; i < args.length; i++) {
		            builder.append(args[i]).append(" ");
		          }
		          String message = builder.toString();
		          this.sendMessage(message);
		          p.sendMessage(ChatColor.GREEN + "Success!");
		          return true;
		        }
		        p.sendMessage(ChatColor.DARK_RED + "Usage: /barmessage <Message>");
		        return true;
	        }
	    	p.sendMessage(ChatColor.DARK_RED + "You don't have enough permissions.");
	    	return true;
	      }
	      // Other sender kinds fall through and return false.
	      if (sender instanceof ConsoleCommandSender)
	      {
	        System.out.println("You must be a player to do that!");
	        return true;
	      }
	    }
	    return false;
	}
	
	public void sendMessage(String message)
	{
		StringBuilder builder = new StringBuilder();
		builder.append(this.prefix).append(message).append(this.suffix);
		message = builder.toString();
		if (Bukkit.getOnlinePlayers().length > 0)
		  {
		    for (Player p : Bukkit.getOnlinePlayers())
		    {
		      if (p.hasPermission("barmessage.receive"))
		      {
		        BarAPI.setMessage(p, message);
		        // Sending again overwrites the entry, which restarts the full countdown.
		        this.times.put(p.getName(), this.seconds);
		      }
		    }
		  }
	}
	
	// Counts down each player's remaining bar time once per second and reschedules itself.
	public void Timer() {
		getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable() {

			public void run() {
			    for (Player p : Bukkit.getOnlinePlayers())
			    {
			      String pName = p.getName();
			      if (times.containsKey(pName))
			      {
			        int time = times.get(pName);
			        // With seconds 5, the stored value goes 4, 3, 2, 1 over four runs, and the
			        // fifth run removes the bar. Offline players are skipped, so their entry waits
			        // until they are online again.
			        if (--time <= 0)
			        {
			          BarAPI.removeBar(p);
			          times.remove(p.getName());
			        }
			        else
			        {
			          times.put(pName, time);
			        }
			      }
			    }
			    // Each run schedules the next one 20 ticks later, which is one second at the
			    // normal tick rate.
			    Timer();
			    
			}
			
		}, 20l);
	}
}
