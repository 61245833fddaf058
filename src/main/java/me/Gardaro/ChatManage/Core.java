package me.Gardaro.ChatManage;

import java.util.HashMap;

import me.Gardaro.ChatManage.Commands.CMCommand;
import me.Gardaro.ChatManage.Commands.CMGUICommand;
import me.Gardaro.ChatManage.Listeners.Chat;
import me.Gardaro.ChatManage.Listeners.JoinActions;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class Core extends JavaPlugin implements Listener {
	
	/**
	 * The console sender is captured when the plugin object is built and is used for all startup
	 * and shutdown banners.
	 */
	ConsoleCommandSender ccs = Bukkit.getConsoleSender(); // Console
	/**
	 * Both files are static so the listeners and commands can reach them as Core.pdatafile and
	 * Core.cdatafile. They are null until onEnable assigns them.
	 */
	public static PlayerDataFile pdatafile;
	public static ChatDataFile cdatafile;
	/**
	 * Holds the seconds each player has left before they may chat again. A player's presence as a
	 * key is what blocks their chat.
	 */
	private HashMap<Player, Integer> cooldown;
	/**
	 * Holds each player's running countdown task. It is removed together with the player's
	 * cooldown entry.
	 */
	private HashMap<Player, BukkitRunnable> ctask;
	
	@Override
	public void onEnable() {
		if (!this.getDataFolder().exists()) { //folder
			this.getDataFolder().mkdirs();
		}
		pdatafile = new PlayerDataFile(this);
		cdatafile = new ChatDataFile(this);
		ctask = new HashMap<Player, BukkitRunnable>();
		cooldown = new HashMap<Player, Integer>();
		ccs.sendMessage("");
		ccs.sendMessage("");
        ccs.sendMessage("§7§l§m------------------------------------------------------------------");
		ccs.sendMessage("");
		
		// Defaults are written only for missing keys, so values changed at runtime survive a
		// restart.
		if (!cdatafile.get().contains("chatstate")) {
			cdatafile.get().set("chatstate", false);
			cdatafile.save();
		}
		if (!cdatafile.get().contains("antiflood")) {
			cdatafile.get().set("antiflood", true);
			cdatafile.save();
		}
		if (!cdatafile.get().contains("staffchat")) {
			cdatafile.get().set("staffchat", true);
			cdatafile.save();
		}
		
		//Register Config
		this.saveDefaultConfig();
		ccs.sendMessage("§e- Config §a✔");

		//Register listeners
		this.registerListeners();
		ccs.sendMessage("§e- Listeners §a✔");
		
		//Register Commands
		this.registerCommands();
		ccs.sendMessage("§e- Commands §a✔");
		
		ccs.sendMessage("");
		ccs.sendMessage("§a[" + this.getDescription().getName() + "] The plugin has been enabled!");
		ccs.sendMessage("§e- Version: §7" + this.getDescription().getVersion());
		ccs.sendMessage("§e- Author: §7" + this.getDescription().getAuthors());
		ccs.sendMessage("");
		ccs.sendMessage("§eThis plugin is free, but you can donate on paypal if you like it!");
		ccs.sendMessage("");
		ccs.sendMessage("§7§l§m------------------------------------------------------------------");
		ccs.sendMessage("");
		ccs.sendMessage("");
	}
	
	@Override
	public void onDisable() {
		// Saving both files on shutdown keeps in-memory changes that were never saved.
		pdatafile.save();
		cdatafile.save();
		ccs.sendMessage("");
		ccs.sendMessage("");
		ccs.sendMessage("§7§l§m-------------------------------------------------------------------");
		ccs.sendMessage("");
		ccs.sendMessage("§c[" + this.getDescription().getName() + "] The plugin has been disabled!");
		ccs.sendMessage("§e- Version: §7" + this.getDescription().getVersion());
		ccs.sendMessage("§e- Author: §7" + this.getDescription().getAuthors());
		ccs.sendMessage("");
		ccs.sendMessage("§7§l§m-------------------------------------------------------------------");
		ccs.sendMessage("");
		ccs.sendMessage("");
	}
	
	public void registerListeners(){
		PluginManager pm = Bukkit.getServer().getPluginManager();
		pm.registerEvents(new Chat(this), this);
		pm.registerEvents(new GUIManage(this), this);
		pm.registerEvents(new JoinActions(), this);
		// Registers this class itself, so onFlood receives chat events.
		pm.registerEvents(this, this);
	}

	public void registerCommands() {
		// Both command names must be declared in plugin.yml. Otherwise getCommand returns null and
		// setExecutor fails during enable.
		this.getCommand("chatmanagegui").setExecutor(new CMGUICommand(this));
		this.getCommand("chatmanage").setExecutor(new CMCommand(this));
	}
	
	// Chat events come on async threads and the countdown on the main thread, so both hold this
	// plugin's lock while they use the maps.
	@EventHandler
	public synchronized void onFlood(AsyncPlayerChatEvent e) {
		// The antiflood switch is read from config.yml here, not from modules.yml.
		if (!this.getConfig().getBoolean("antiflood")) {
			return;
		}
		// TIME is replaced with the seconds left. With chat-delay 3, a message sent after the
		// first tick reads 2.
		if (cooldown.containsKey(e.getPlayer())) {
			e.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("flood").replace("TIME", Integer.toString(cooldown.get(e.getPlayer())))));
			e.setCancelled(true);
			return;
		}
		// Players with cm.bypass.chatdelay or with staff chat on are never put on cooldown. The
		// cooldown also starts only while chatstate is false.
		if (!e.getPlayer().hasPermission("cm.bypass.chatdelay") && pdatafile.get().getBoolean(e.getPlayer().getName() + ".staffchat") == false) {
			if (cdatafile.get().getBoolean("chatstate") == false) {
			// Trace with chat-delay 3: the counter goes 3 to 2 at 1 second, 1 at 2 seconds and 0
			// at 3 seconds, then it is removed. A value of 0 or less still blocks the player for 1
			// second.
			cooldown.put(e.getPlayer(), this.getConfig().getInt("chat-delay"));
			// Counts the cooldown down once per second and clears it at zero
			ctask.put(e.getPlayer(), new BukkitRunnable() {
				public void run() {
					synchronized (Core.this) {
					cooldown.put(e.getPlayer(), cooldown.get(e.getPlayer()) - 1);
					if (cooldown.get(e.getPlayer()) <= 0) {
						cooldown.remove(e.getPlayer());
						ctask.remove(e.getPlayer());
						cancel();
					}
					}
				}
			});
			// The first run is after 20 ticks, then every 20 ticks, which is one second apart at
			// the normal 20 ticks per second.
			ctask.get(e.getPlayer()).runTaskTimer(this, 20, 20);
			}
		}
	}

}
