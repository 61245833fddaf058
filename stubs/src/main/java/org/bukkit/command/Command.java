// Stand-in for Bukkit's Command (stubs/): the type an executor is handed.
package org.bukkit.command;

public class Command {
}
