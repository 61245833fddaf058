// Stand-in for a Bukkit Minecraft server (stubs/). It loads each plugin in plugins/, then reads
// players' actions and console commands from standard input, a line each, until "stop":
//   join NAME [PERMISSION ...] | chat NAME TEXT | click NAME SLOT | tick N | any console command
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class Server {
	public final PrintStream out;
	public final List<BukkitRunnable> tasks = new ArrayList<BukkitRunnable>();
	final ConsoleCommandSender console = new ConsoleCommandSender();
	private final File folder;
	private final PluginManager pluginManager = new PluginManager();
	private final Map<String, Player> players = new LinkedHashMap<String, Player>();
	private final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();
	private final List<JavaPlugin> plugins = new ArrayList<JavaPlugin>();

	public Server(File folder, PrintStream out) {
		this.folder = folder;
		this.out = out;
		// Replaces any earlier server, so each test run can build a new one; Bukkit refuses to set
		// its server a second time.
		Bukkit.server = this;
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("."), new PrintStream(System.out, true, "UTF-8"));
		File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
		for (File jar : jars == null ? new File[0] : jars) {
			server.load(jar.toURI().toURL());
		}
		server.run(new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)));
	}

	/** Loads the plugin in a jar or classes folder as its plugin.yml declares it, and enables it. */
	public void load(URL url) throws ReflectiveOperationException {
		ClassLoader loader = new URLClassLoader(new URL[] { url }, Server.class.getClassLoader());
		PluginDescriptionFile description = new PluginDescriptionFile(loader.getResourceAsStream("plugin.yml"));
		for (PluginCommand command : description.commands.values()) {
			commands.put(command.name, command);
			for (String alias : command.aliases) {
				commands.put(alias, command);
			}
		}
		JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
		plugin.init(description, new File(folder, "plugins/" + description.getName()), loader);
		plugins.add(plugin);
		plugin.onEnable();
	}

	/** Plays the lines of input until "stop" or their end, then disables the plugins. */
	public void run(BufferedReader in) throws IOException {
		for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
			try {
				if (!line.trim().isEmpty()) {
					handle(line.trim());
				}
			} catch (Exception e) {
				e.printStackTrace(out);
			}
		}
		for (JavaPlugin plugin : plugins) {
			plugin.onDisable();
		}
	}

	private void handle(String line) throws ReflectiveOperationException {
		String[] words = line.split(" +");
		Player player = words.length > 1 ? players.get(words[1]) : null;
		switch (words[0]) {
		case "join":
			player = new Player(words[1], new HashSet<String>(Arrays.asList(words).subList(2, words.length)));
			players.put(words[1], player);
			pluginManager.callEvent(new PlayerJoinEvent(player));
			break;
		case "chat":
			String text = line.split(" +", 3)[2];
			if (text.startsWith("/")) {
				dispatchCommand(player, text.substring(1));
				break;
			}
			AsyncPlayerChatEvent chat = new AsyncPlayerChatEvent(player, text, new LinkedHashSet<Player>(players.values()));
			pluginManager.callEvent(chat);
			if (!chat.isCancelled()) {
				for (Player recipient : chat.getRecipients()) {
					// This fixed "<name> message" form matches Bukkit's default chat format, but
					// the event has no format a listener could change.
					recipient.sendMessage("<" + player.getName() + "> " + chat.getMessage());
				}
			}
			break;
		case "click":
			Inventory menu = player.getOpenInventory();
			int slot = Integer.parseInt(words[2]);
			InventoryClickEvent click = new InventoryClickEvent(player, menu, menu.getItem(slot));
			pluginManager.callEvent(click);
			if (!click.isCancelled() && click.getCurrentItem() != null) {
				menu.setItem(slot, null);
				player.sendMessage("picks up " + click.getCurrentItem().getType());
			}
			break;
		case "tick":
			for (int tick = Integer.parseInt(words[1]); tick > 0; tick--) {
				for (BukkitRunnable task : new ArrayList<BukkitRunnable>(tasks)) {
					task.tick();
				}
			}
			break;
		default:
			dispatchCommand(console, line);
		}
	}

	public void dispatchCommand(CommandSender sender, String commandLine) {
		String[] words = commandLine.trim().split(" +");
		PluginCommand command = commands.get(words[0].toLowerCase());
		if (command == null) {
			sender.sendMessage("Unknown command");
		} else if (!command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length))) {
			sender.sendMessage(command.usage);
		}
	}

	/**
	 * The owner is dropped and any size is accepted; Bukkit keeps the owner as the inventory's
	 * holder and requires a multiple of 9.
	 */
	public Inventory createInventory(Object owner, int size, String title) {
		return new Inventory(size, title);
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public List<Player> getOnlinePlayers() {
		return new ArrayList<Player>(players.values());
	}
}
