package me.Gardaro.ChatManage.Listeners;

import java.util.Iterator;

import me.Gardaro.ChatManage.Core;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class Chat implements Listener {
	
	Core p;
	public Chat(Core main) {
		this.p = main;
	}
	
	@EventHandler
	public void onPlayerChat(AsyncPlayerChatEvent e) {
		// Staff-chat messages are cancelled for public chat. They go only to online holders of
		// cm.staffchat, which includes the sender if they hold it, and the lock below skips them.
		if (Core.pdatafile.get().getBoolean(e.getPlayer().getName() + ".staffchat") ) {
		    e.setCancelled(true);
		    for (Player pl: Bukkit.getServer().getOnlinePlayers()) {
		    	if (pl.hasPermission("cm.staffchat")) {
		    	pl.sendMessage(ChatColor.translateAlternateColorCodes('&', p.getConfig().getString("staff-chat-prefix")) + "§b" + e.getPlayer().getName() + "§f: "+ ChatColor.translateAlternateColorCodes('&', e.getMessage()));
		    	}
		    }
		    return;
    	}
		// While chatstate is true, only cm.bypass.chat holders can talk. Blocked messages are
		// still logged to the console.
		if (Core.cdatafile.get().contains("chatstate")) {
			if (Core.cdatafile.get().getBoolean("chatstate") && !e.getPlayer().hasPermission("cm.bypass.chat")) {
				Bukkit.getConsoleSender().sendMessage("§e" + e.getPlayer().getName() + "§f: §o" + e.getMessage());
	            e.setCancelled(true);
	            e.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', p.getConfig().getString("cant-chat")));
			}
		}
		// Players with local chat on don't receive other players' messages
		Iterator<Player> recipients = e.getRecipients().iterator();
		while (recipients.hasNext()) {
			Player pl = recipients.next();
			if (Core.pdatafile.get().contains(pl.getName())) {
				if (Core.pdatafile.get().getBoolean(pl.getName() + ".localchat")) {
					// The sender always keeps their own message. Senders with cm.bypass.chat still
					// reach local-chat players.
					if (!(e.getPlayer() == pl)) {
						if (!e.getPlayer().hasPermission("cm.bypass.chat")) {
						recipients.remove();
						}
					}
				}
			}
		}
	}

}
