/*
 * Runs the chatmanagegui command and can build a one-row menu for a player. onCommand checks that
 * the sender is a player with cm.commands.cmgui, then passes the player to GUIManage to open the
 * menu. Other players get the configured nopermission text, and the console gets the console text.
 * GUI fills a 9-slot inventory from config.yml: names, lore and slot numbers for the clear-chat,
 * staff, exit and chat-toggle items. The toggle sign shows the player's localchat state, read from
 * the shared player data file.
 */
package me.Gardaro.ChatManage.Commands;

import java.util.ArrayList;
import java.util.List;

import me.Gardaro.ChatManage.Core;
import me.Gardaro.ChatManage.GUIManage;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.DyeColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.material.Wool;

public class CMGUICommand implements CommandExecutor {
	
	/**
	 * Plugin instance, used only to read config.yml strings and slot numbers.
	 */
	Core p;
	
	public CMGUICommand(Core main) {
		this.p = main;
	}
	
	/**
	 * The suppression covers the deprecated Wool material API used for the exit item.
	 */
	@SuppressWarnings("deprecation")
	public void GUI (Player player) {
		// Each *-item-slot value must fall inside these 9 slots (0 to 8). If two items share a
		// slot, the later setItem wins. For example, if clearchat-item-slot and exit-item-slot are
		// both 4, only the red wool shows.
		Inventory inv = Bukkit.getServer().createInventory(null, 9, ChatColor.translateAlternateColorCodes('&', p.getConfig().getString("name")));
		
		ItemStack clearchat = new ItemStack(Material.COMMAND);
		ItemMeta clearchatMeta = clearchat.getItemMeta();
		clearchatMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', p.getConfig().getString("clearchat-item-name")));
		List<String> cclore = new ArrayList<String>();
		cclore.add(ChatColor.translateAlternateColorCodes('&', p.getConfig().getString("clearchat-item-lore")));
		clearchatMeta.setLore(cclore);
		clearchat.setItemMeta(clearchatMeta);
		inv.setItem(p.getConfig().getInt("clearchat-item-slot"), clearchat);
		
		// The staff item is added only for holders of cm.admin or cm.menu.staffitems, so other
		// players see an empty staff slot.
		if (player.hasPermission("cm.admin") || player.hasPermission("cm.menu.staffitems")) {
		ItemStack staffItem = new ItemStack(Material.BOOK_AND_QUILL);
		ItemMeta sim = staffItem.getItemMeta();
		sim.setDisplayName(ChatColor.translateAlternateColorCodes('&', p.getConfig().getString("staff-item-name")));
		List<String> slore = new ArrayList<String>();
		slore.add(ChatColor.translateAlternateColorCodes('&', p.getConfig().getString("staff-item-lore")));
		sim.setLore(slore);
		staffItem.setItemMeta(sim);
		inv.setItem(p.getConfig().getInt("staff-item-slot"), staffItem);
		}
		
		ItemStack exit = new Wool(DyeColor.RED).toItemStack(1);
		ItemMeta exitMeta = exit.getItemMeta();
		exitMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', p.getConfig().getString("exit-item-name")));
		List<String> elore = new ArrayList<String>();
		elore.add(ChatColor.translateAlternateColorCodes('&', p.getConfig().getString("exit-item-lore")));
		exitMeta.setLore(elore);
		exit.setItemMeta(exitMeta);
		inv.setItem(p.getConfig().getInt("exit-item-slot"), exit);
		
		// A player with no entry in the data file yet is shown with ON selected, in the same way
		// as a player whose localchat is false, but in different colours.
		if (!Core.pdatafile.get().contains(player.getName())) {
			ItemStack tlc = new ItemStack(Material.SIGN);
			ItemMeta tlcM = tlc.getItemMeta();
			tlcM.setDisplayName(ChatColor.translateAlternateColorCodes('&', p.getConfig().getString("togglechat-item-name")));
			List<String> lore = new ArrayList<String>();
			lore.add("§7> §a§nON");
			lore.add("§cOFF");
			tlcM.setLore(lore);
			tlc.setItemMeta(tlcM);
			inv.setItem(p.getConfig().getInt("togglechat-item-slot"), tlc);
		} else {
			// Reads the player's localchat toggle. True shows OFF as selected, anything else shows
			// ON.
			if (Core.pdatafile.get().getBoolean(player.getName() + ".localchat") == true) {
				ItemStack tlc = new ItemStack(Material.SIGN);
				ItemMeta tlcM = tlc.getItemMeta();
				tlcM.setDisplayName(ChatColor.translateAlternateColorCodes('&', p.getConfig().getString("togglechat-item-name")));
				List<String> lore = new ArrayList<String>();
				lore.add("§9ON");
				lore.add("§7> §9§nOFF");
				tlcM.setLore(lore);
				tlc.setItemMeta(tlcM);
				inv.setItem(p.getConfig().getInt("togglechat-item-slot"), tlc);
			} else {
				ItemStack tlc = new ItemStack(Material.SIGN);
				ItemMeta tlcM = tlc.getItemMeta();
				tlcM.setDisplayName(ChatColor.translateAlternateColorCodes('&', p.getConfig().getString("togglechat-item-name")));
				List<String> lore = new ArrayList<String>();
				lore.add("§7> §9§nON");
				lore.add("§9OFF");
				tlcM.setLore(lore);
				tlc.setItemMeta(tlcM);
				inv.setItem(p.getConfig().getInt("togglechat-item-slot"), tlc);
			}
		}
		
		// The menu opens only after every item is placed, so the player never sees it half filled.
		player.openInventory(inv);
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if (sender instanceof Player) {
			Player player = (Player) sender;
			// Every branch returns true, so Bukkit never prints the command's usage text.
			if (player.hasPermission("cm.commands.cmgui")) {
				new GUIManage(p).GUI(player);
				return true;
			} else {
				player.sendMessage(ChatColor.translateAlternateColorCodes('&', p.getConfig().getString("nopermission")));
				return true;
			}
		} else {
			sender.sendMessage(ChatColor.translateAlternateColorCodes('&', p.getConfig().getString("console")));
		}
		return true;
	}
	
}
