/*
 * Builds two nine-slot menus for a player, a main menu and a staff menu, from config titles, item
 * names, lore and slots, and reacts to clicks in them. GUI and staff read per-player toggle state
 * from Core.pdatafile (and the global chat state from Core.cdatafile) to choose which lore line
 * carries the "> " marker, then open the inventory. onInvClick recognises a menu only by comparing
 * the open inventory's title with the configured titles. It cancels the click and maps the clicked
 * item's material (for paper, its display name) to a "cm" subcommand dispatched as the player.
 * Where the shown state must change, it rebuilds and reopens the menu, so item materials, names
 * and handler cases must stay in step.
 */
package me.Gardaro.ChatManage;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.DyeColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.material.Wool;

public class GUIManage implements Listener
{
	/**
	 * Source of getConfig() for every title, item name, lore line and slot used by both menus and
	 * the click handler.
	 */
	Core plugin;
	
	public GUIManage(Core main)
	{
		this.plugin = main;
	}
	
	/**
	 * Also called again by onInvClick after the sign or arrow is clicked, so each call rebuilds
	 * the menu from the current config and data file.
	 */
	public void GUI(Player player)
	{
		//Creates the main inventory
		Inventory inv = Bukkit.getServer().createInventory(null, 9, ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("name")));
		
		//Always there
		//Clear-Chat item
		ItemStack clearchat = new ItemStack(Material.COMMAND);
		ItemMeta clearchatMeta = clearchat.getItemMeta();
		clearchatMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("clearchat-item-name")));
		List<String> cclore = new ArrayList<String>();
		cclore.add(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("clearchat-item-lore")));
		clearchatMeta.setLore(cclore);
		clearchat.setItemMeta(clearchatMeta);
		// The slot comes straight from config and must fall within 0 to 8 for this nine-slot
		// inventory; an item set later at the same slot replaces this one.
		inv.setItem(plugin.getConfig().getInt("clearchat-item-slot"), clearchat);
		
		// The staff menu is reached from this menu only through this book; staff() itself checks
		// no permission.
		if(player.hasPermission("cm.admin")||player.hasPermission("cm.menu.staffitems"))
		{
			//Staff Items item
			ItemStack staffItem = new ItemStack(Material.BOOK_AND_QUILL);
			ItemMeta sim = staffItem.getItemMeta();
			sim.setDisplayName(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("staff-item-name")));
			List<String> slore = new ArrayList<String>();
			slore.add(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("staff-item-lore")));
			sim.setLore(slore);
			staffItem.setItemMeta(sim);
			inv.setItem(plugin.getConfig().getInt("staff-item-slot"), staffItem);
		}
		
		//Exit item
		@SuppressWarnings("deprecation")
		ItemStack exit = new Wool(DyeColor.RED).toItemStack(1);
		// The handler closes the menu on any WOOL click, so the exit item is recognised by
		// material, not by its configured name.
		ItemMeta exitMeta = exit.getItemMeta();
		exitMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("exit-item-name")));
		List<String> elore = new ArrayList<String>();
		elore.add(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("exit-item-lore")));
		exitMeta.setLore(elore);
		exit.setItemMeta(exitMeta);
		inv.setItem(plugin.getConfig().getInt("exit-item-slot"), exit);
		
		//Check if the player has toggled before
		if(!Core.pdatafile.get().contains(player.getName()+".localchat"))
		{
			//Toggle-Local-Chat item NULL CASE
			ItemStack tlc = new ItemStack(Material.SIGN);
			// With no stored "localchat" key, the marker sits on ON, the same as when the stored
			// value is false.
			ItemMeta tlcM = tlc.getItemMeta();
			tlcM.setDisplayName(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("togglechat-item-name")));
			List<String> lore = new ArrayList<String>();
			// These section-sign colour codes are literal and are not passed through
			// translateAlternateColorCodes.
			lore.add("§7> §a§nON");
			lore.add("§cOFF");
			tlcM.setLore(lore);
			tlc.setItemMeta(tlcM);
			inv.setItem(plugin.getConfig().getInt("togglechat-item-slot"), tlc);
		}
		else
		{	
			//Set the toggle item based on its current state
			if(Core.pdatafile.get().getBoolean(player.getName()+".localchat"))
			{
				//Toggle-Local-Chat item ON
				ItemStack tlc = new ItemStack(Material.SIGN);
				// A stored true puts the marker on OFF; false or absent puts it on ON.
				ItemMeta tlcM = tlc.getItemMeta();
				tlcM.setDisplayName(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("togglechat-item-name")));
				List<String> lore = new ArrayList<String>();
				lore.add("§9ON");
				lore.add("§7> §9§nOFF");
				tlcM.setLore(lore);
				tlc.setItemMeta(tlcM);
				inv.setItem(plugin.getConfig().getInt("togglechat-item-slot"), tlc);
			}
			else
			{
				//Toggle-Local-Chat item OFF
				ItemStack tlc = new ItemStack(Material.SIGN);
				ItemMeta tlcM = tlc.getItemMeta();
				tlcM.setDisplayName(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("togglechat-item-name")));
				List<String> lore = new ArrayList<String>();
				lore.add("§7> §9§nON");
				lore.add("§9OFF");
				tlcM.setLore(lore);
				tlc.setItemMeta(tlcM);
				inv.setItem(plugin.getConfig().getInt("togglechat-item-slot"), tlc);
			}
		}
		//Opens the inventory
		player.openInventory(inv);
	}
	
	/**
	 * Reached from the book in the main menu and rebuilt after either paper toggle is clicked, so
	 * the lore reflects the updated state.
	 */
	public void staff(Player player)
	{
		//Creates the inventory
		Inventory staffInv = Bukkit.getServer().createInventory(null, 9, ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("staffgui-name")));
		
		// Global chat state is one value shared by all players; true puts the marker on OFF and
		// false puts it on ON.
		if(Core.cdatafile.get().getBoolean("chatstate"))
		{
			//Toggle-Global-Chat item ON
			ItemStack tpc = new ItemStack(Material.PAPER);
			ItemMeta tpcM = tpc.getItemMeta();
			tpcM.setDisplayName(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("toggle-pchat-item-name")));
			List<String> tlore = new ArrayList<String>();
			tlore.add(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("toggle-pchat-item-lore")));
			// The empty lore line separates the configured description from the two state lines.
			tlore.add("");
			tlore.add("§9ON");
			tlore.add("§7> §9§nOFF");
			tpcM.setLore(tlore);
			tpc.setItemMeta(tpcM);
			staffInv.setItem(plugin.getConfig().getInt("toggle-pchat-item-slot"), tpc);
		}
		else
		{
			//Toggle-Global-Chat item OFF
			ItemStack tpc = new ItemStack(Material.PAPER);
			ItemMeta tpcM = tpc.getItemMeta();
			tpcM.setDisplayName(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("toggle-pchat-item-name")));
			List<String> tlore = new ArrayList<String>();
			tlore.add(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("toggle-pchat-item-lore")));
			tlore.add("");
			tlore.add("§7> §9§nON");
			tlore.add("§9OFF");
			tpcM.setLore(tlore);
			tpc.setItemMeta(tpcM);
			staffInv.setItem(plugin.getConfig().getInt("toggle-pchat-item-slot"), tpc);
		}
		//Clear-Global-Chat item
		ItemStack cpc = new ItemStack(Material.PAPER);
		ItemMeta cpcM = cpc.getItemMeta();
		cpcM.setDisplayName(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("clear-pchat-item-name")));
		List<String> clore = new ArrayList<String>();
		clore.add(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("clear-pchat-item-lore")));
		cpcM.setLore(clore);
		cpc.setItemMeta(cpcM);
		staffInv.setItem(plugin.getConfig().getInt("clear-pchat-item-slot"), cpc);
		//Check if the player has toggled before
		if(!Core.pdatafile.get().contains(player.getName()+".staffchat"))
		{
			//Toggle-Staff-Chat item NULL CASE
			ItemStack sc = new ItemStack(Material.PAPER);
			// Unlike local chat, a missing "staffchat" key puts the marker on OFF.
			ItemMeta scM = sc.getItemMeta();
			scM.setDisplayName(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("toggle-schat-item-name")));
			List<String> slore = new ArrayList<String>();
			slore.add(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("toggle-schat-item-lore")));
			slore.add("");
			slore.add("§9ON");
			slore.add("§7> §9§nOFF");
			scM.setLore(slore);
			sc.setItemMeta(scM);
			staffInv.setItem(plugin.getConfig().getInt("toggle-schat-item-slot"), sc);
		}
		else
		{
			//Set the toggle item based on its current state
			if(Core.pdatafile.get().getBoolean(player.getName()+".staffchat"))
			{
				//Toggle-Staff-Chat item ON
				ItemStack sc = new ItemStack(Material.PAPER);
				// A stored true puts the marker on ON; false and absent both put it on OFF.
				ItemMeta scM = sc.getItemMeta();
				scM.setDisplayName(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("toggle-schat-item-name")));
				List<String> slore = new ArrayList<String>();
				slore.add(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("toggle-schat-item-lore")));
				slore.add("");
				slore.add("§7> §9§nON");
				slore.add("§9OFF");
				scM.setLore(slore);
				sc.setItemMeta(scM);
				staffInv.setItem(plugin.getConfig().getInt("toggle-schat-item-slot"), sc);
			}
			else
			{
				//Toggle-Staff-Chat item OFF
				ItemStack sc = new ItemStack(Material.PAPER);
				ItemMeta scM = sc.getItemMeta();
				scM.setDisplayName(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("toggle-schat-item-name")));
				List<String> slore = new ArrayList<String>();
				slore.add(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("toggle-schat-item-lore")));
				slore.add("");
				slore.add("§9ON");
				slore.add("§7> §9§nOFF");
				scM.setLore(slore);
				sc.setItemMeta(scM);
				staffInv.setItem(plugin.getConfig().getInt("toggle-schat-item-slot"), sc);
			}
		}
		//Exit item
		@SuppressWarnings("deprecation")
		ItemStack exit = new Wool(DyeColor.RED).toItemStack(1);
		ItemMeta exitMeta = exit.getItemMeta();
		exitMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("exit-item-name")));
		List<String> elore = new ArrayList<String>();
		elore.add(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("exit-item-lore")));
		exitMeta.setLore(elore);
		exit.setItemMeta(exitMeta);
		staffInv.setItem(plugin.getConfig().getInt("exit-item-slot"), exit);
		//Modules Item
		ItemStack modules = new ItemStack(Material.PAPER);
		// Name and slot are fixed here rather than read from config; the handler matches the
		// literal "§eModules", so both must change together. Because it is set after the toggle,
		// clear and exit items, it replaces any of them configured for slot 3, and the back item
		// replaces it if back-item-slot is 3.
		ItemMeta mm = modules.getItemMeta();
		mm.setDisplayName("§eModules");
		List<String> mlore = new ArrayList<String>();
		mlore.add("§9Coming soon!");
		mm.setLore(mlore);
		modules.setItemMeta(mm);
		staffInv.setItem(3, modules);
		//Back to normal GUI
		ItemStack back = new ItemStack(Material.ARROW);
		// The handler reopens the main menu on any ARROW click in the staff menu.
		ItemMeta backMeta = back.getItemMeta();
		backMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("back-item-name")));
		List<String> blore = new ArrayList<String>();
		blore.add(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("back-item-lore")));
		backMeta.setLore(blore);
		back.setItemMeta(backMeta);
		staffInv.setItem(plugin.getConfig().getInt("back-item-slot"), back);
		//Opens the inventory
		player.openInventory(staffInv);
	}
	/**
	 * Reacts only to inventories whose title equals, ignoring case, one of the two configured menu
	 * titles after colour translation.
	 */
	@EventHandler
	public void onInvClick(InventoryClickEvent e)
	{
		//Only handle clicks by players in this plugin's menus
		if(e.getInventory().getName().equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("name")))||e.getInventory().getName().equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("staffgui-name"))))
		{
			// Non-player clickers are dropped before the Player cast below.
			if(!(e.getWhoClicked() instanceof Player))
			{
				return;
			}
		}
		else
		{
			return;
		}
		Player player = (Player) e.getWhoClicked();
		// Cancelled before the item checks, so nothing can be moved while a menu is open, even on
		// clicks that hit empty slots.
		e.setCancelled(true);
		//Checks to see if the item does actually exist
		if(e.getCurrentItem()==null||e.getCurrentItem().getType()==Material.AIR||!e.getCurrentItem().hasItemMeta())
		{
			// Every item these menus build has meta, so items without meta are ignored.
			return;
		}
		//Executes stuff based on their respective item
		if(e.getInventory().getName().equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("name"))))
		{
			// Dispatch is by material only: e.g. a click on the sign runs "cm tlc" whatever its
			// display name.
			switch(e.getCurrentItem().getType())
			{
				case WOOL: player.closeInventory(); break;
				case COMMAND: {
					// Dispatching as the player means the subcommand runs with the player's own
					// permissions.
					Bukkit.dispatchCommand(player, "cm clc");
					player.closeInventory();
					break;
				}
				case SIGN:
				{
					Bukkit.dispatchCommand(player, "cm tlc");
					// Reopening after the command lets the sign re-read "localchat"; the new
					// marker position shows only if the command has already written the data file.
					GUI(player);
					break;
				}
				case BOOK_AND_QUILL: staff(player); break;
				default: break;
			}
		}
		// A separate if rather than else-if: if both configured titles are equal ignoring case, a
		// click runs both switches, e.g. WOOL closes twice and BOOK_AND_QUILL opens the staff
		// menu.
		if(e.getInventory().getName().equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("staffgui-name"))))
		{
			switch(e.getCurrentItem().getType())
			{
				case WOOL: player.closeInventory(); break;
				case ARROW: GUI(player); break;
				case PAPER:
				{
					// Every paper item is told apart by display name, and the checks are
					// independent ifs, so two configured names that are equal ignoring case both
					// run their commands.
					if(e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§eModules"))
					{
						player.closeInventory();
						player.sendMessage("§eThis feature is under development!");
					}
					if(e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("toggle-pchat-item-name"))))
					{
						// "cm tpc" flips the shared chat state, then staff() redraws the paper
						// lore from Core.cdatafile.
						Bukkit.dispatchCommand(player, "cm tpc");
						staff(player);
					}
					if(e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("clear-pchat-item-name"))))
					{
						// No reopen here: the clear item shows no state, so the menu stays open
						// unchanged.
						Bukkit.dispatchCommand(player, "cm cpc");
					}
					if(e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("toggle-schat-item-name"))))
					{
						// "cm sc" toggles this player's "staffchat", and staff() redraws its
						// marker.
						Bukkit.dispatchCommand(player, "cm sc");
						staff(player);
					}
					break;
				}
				default: break;
			}
		}
	}
}
