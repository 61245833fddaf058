// Stand-in for Bukkit's console (stubs/): what it is sent is printed as it is.
package org.bukkit.command;

import org.bukkit.Bukkit;

public class ConsoleCommandSender implements CommandSender {
	public void sendMessage(String message) {
		Bukkit.getServer().out.println(message);
	}
}
