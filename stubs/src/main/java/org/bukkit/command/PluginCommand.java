// Stand-in for Bukkit's PluginCommand (stubs/): a command declared in a plugin.yml.
package org.bukkit.command;

import java.util.List;

public class PluginCommand extends Command {
	public final String name;
	public final String usage;
	public final List<String> aliases;
	private CommandExecutor executor;

	public PluginCommand(String name, String usage, List<String> aliases) {
		this.name = name;
		this.usage = usage;
		this.aliases = aliases;
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	/**
	 * Skips Bukkit's permission test and usage message; Server sends usage.
	 */
	public boolean execute(CommandSender sender, String label, String[] args) {
		return executor.onCommand(sender, this, label, args);
	}
}
