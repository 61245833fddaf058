// Stand-in for Bukkit's Player (stubs/): a player of the stand-in server, holding the permissions
// it joined with. What it is sent and the menus it opens are printed, behind its name.
package org.bukkit.entity;

import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;

public class Player implements CommandSender {
	private final String name;
	private final Set<String> permissions;
	private Inventory openInventory;

	public Player(String name, Set<String> permissions) {
		this.name = name;
		this.permissions = permissions;
	}

	public String getName() {
		return name;
	}

	public boolean hasPermission(String permission) {
		return permissions.contains(permission);
	}

	public void sendMessage(String message) {
		Bukkit.getServer().out.println("[" + name + "] " + message);
	}

	public Inventory getOpenInventory() {
		return openInventory;
	}

	public void openInventory(Inventory inventory) {
		openInventory = inventory;
		sendMessage("opens menu " + inventory.getName());
		for (int slot = 0; slot < inventory.getSize(); slot++) {
			if (inventory.getItem(slot) != null) {
				Bukkit.getServer().out.println("  " + slot + ": " + inventory.getItem(slot));
			}
		}
	}

	public void closeInventory() {
		openInventory = null;
		sendMessage("closes the menu");
	}
}
