// Stand-in for Bukkit's DyeColor (stubs/): the colours that ChatManage uses.
package org.bukkit;

public enum DyeColor {
	RED
}
