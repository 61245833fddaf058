/*
 * When a player joins, creates a data.yml entry for any name not yet stored, with staffchat and
 * localchat both false, and saves it at once. This way the chat and menu code find both keys.
 */
package me.Gardaro.ChatManage.Listeners;

import me.Gardaro.ChatManage.Core;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class JoinActions implements Listener {
	
	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent e) {
		Player player = e.getPlayer();
		
		// Entries are keyed by player name, so a player who changes name gets a fresh entry with
		// both flags off.
		if (!Core.pdatafile.get().contains(player.getName())) {
		    Bukkit.getConsoleSender().sendMessage(player.getName() + " is not in the data. Created.");
		    Core.pdatafile.get().set(player.getName() + ".staffchat", false);
		    Core.pdatafile.get().set(player.getName() + ".localchat", false);
		    Core.pdatafile.save();
		}
	}

}
