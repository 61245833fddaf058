// Stand-in for Bukkit's Material (stubs/): the item types that ChatManage uses.
package org.bukkit;

public enum Material {
	AIR, ARROW, BOOK_AND_QUILL, COMMAND, PAPER, SIGN, WOOL
}
