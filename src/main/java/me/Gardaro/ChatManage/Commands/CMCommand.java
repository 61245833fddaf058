package me.Gardaro.ChatManage.Commands;

import me.Gardaro.ChatManage.AbstractFile;
import me.Gardaro.ChatManage.Core;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * /chatmanage (alias cm): the chat actions that the menus dispatch as "cm clc", "cm tlc", "cm tpc",
 * "cm cpc" and "cm sc".
 */
public class CMCommand implements CommandExecutor {
	
	Core p;
	
	public CMCommand(Core main) {
		this.p = main;
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if (!(sender instanceof Player)) {
			sender.sendMessage(message("console"));
			return true;
		}
		Player player = (Player) sender;
		// No subcommand, or an unknown one, returns false so that the usage from plugin.yml is shown.
		if (args.length == 0) {
			return false;
		}
		String sub = args[0].toLowerCase();
		if (sub.equals("clc")) {
			clear(player);
			return true;
		}
		if (sub.equals("tlc")) {
			player.sendMessage(message(toggle(Core.pdatafile, player.getName() + ".localchat") ? "localchat-on" : "localchat-off"));
			return true;
		}
		if (!sub.equals("tpc") && !sub.equals("cpc") && !sub.equals("sc")) {
			return false;
		}
		// The staff menu's actions need the same permissions that put the staff item into the menu.
		if (!player.hasPermission("cm.admin") && !player.hasPermission("cm.menu.staffitems")) {
			player.sendMessage(message("nopermission"));
		} else if (sub.equals("tpc")) {
			String state = message(toggle(Core.cdatafile, "chatstate") ? "chat-locked" : "chat-unlocked");
			for (Player pl : Bukkit.getServer().getOnlinePlayers()) {
				pl.sendMessage(state);
			}
		} else if (sub.equals("cpc")) {
			for (Player pl : Bukkit.getServer().getOnlinePlayers()) {
				clear(pl);
			}
		} else {
			player.sendMessage(message(toggle(Core.pdatafile, player.getName() + ".staffchat") ? "staffchat-on" : "staffchat-off"));
		}
		return true;
	}
	
	// Flips a stored switch, saves the file and gives the new state.
	private boolean toggle(AbstractFile file, String path) {
		boolean state = !file.get().getBoolean(path);
		file.get().set(path, state);
		file.save();
		return state;
	}
	
	// Pushes everything the player has seen out of their chat window.
	private void clear(Player player) {
		for (int i = 0; i < 100; i++) {
			player.sendMessage("");
		}
	}
	
	private String message(String key) {
		return ChatColor.translateAlternateColorCodes('&', p.getConfig().getString(key));
	}
	
}
