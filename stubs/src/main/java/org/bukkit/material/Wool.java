// Stand-in for Bukkit's Wool material data (stubs/): it gives a wool item.
package org.bukkit.material;

import org.bukkit.DyeColor;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class Wool {
	public Wool(DyeColor color) {
	}

	public ItemStack toItemStack(int amount) {
		return new ItemStack(Material.WOOL);
	}
}
