// Stand-in for the Bukkit API's Server, and a console server that loads the plug-in the way a
// Minecraft server does. It is not the Minecraft server: it does only the server's part, on lines
// read from standard input (see README.md).
package org.bukkit;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {

	private final PrintStream out;
	private final Map<String, World> worlds = new HashMap<>();
	private final Map<String, Player> players = new HashMap<>();
	private final PluginManager pluginManager = new PluginManager();
	private JavaPlugin plugin;

	public Server(final PrintStream out) {
		this.out = out;
		for (final String name : new String[] {"world", "world_nether", "world_the_end"}) {
			this.worlds.put(name, new World(name));
		}
	}

	public static void main(final String[] args) throws Exception {
		new Server(new PrintStream(System.out, true, StandardCharsets.UTF_8))
				.run(new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)));
	}

	public PluginManager getPluginManager() {
		return this.pluginManager;
	}

	/** Null for a world that the server does not have. */
	public World getWorld(final String name) {
		return this.worlds.get(name);
	}

	private Location spawn(final World world) {
		return new Location(world, 0, 64, 0, 0, 0);
	}

	/** Enables the plug-in that plugin.yml names, takes lines until stop or the end of input, and disables it. */
	public void run(final BufferedReader in) throws Exception {
		final PluginDescriptionFile description = new PluginDescriptionFile(
				Server.class.getClassLoader().getResourceAsStream("plugin.yml"));
		this.plugin = (JavaPlugin) Class.forName(description.getMain())
				.getDeclaredConstructor().newInstance();
		this.plugin.init(this, description);
		this.plugin.onEnable();
		final CommandSender console = new CommandSender(this.out, "CONSOLE", true, Set.of());
		for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
			final String[] words = line.trim().split("\\s+");
			final Player player = this.players.get(words[0]);
			if (words[0].startsWith("/")) {
				this.command(console, words, 0);
			} else if (words[0].equals("join")) {
				final Set<String> permissions = new HashSet<>(Arrays.asList(words).subList(2, words.length));
				this.players.put(words[1], new Player(this.out, words[1], permissions.remove("op"),
						permissions, this.spawn(this.worlds.get("world"))));
			} else if (player == null || words.length < 2) {
				this.out.println("Unknown player or line: " + line);
			} else if (words[1].startsWith("/")) {
				this.command(player, words, 1);
			} else if (words[1].equals("tp")) {
				final World world = this.getWorld(words[2]);
				if (world == null) {
					this.out.println("No world named " + words[2]);
				} else {
					player.teleport(new Location(world, Double.parseDouble(words[3]),
							Double.parseDouble(words[4]), Double.parseDouble(words[5]),
							words.length > 7 ? Float.parseFloat(words[6]) : 0,
							words.length > 7 ? Float.parseFloat(words[7]) : 0));
				}
			} else if (words[1].equals("where")) {
				this.out.println(player.getName() + " is in " + player.getLocation());
			} else if (words[1].equals("respawn")) {
				// The respawn point offered here is always 0 64 0 in the player's current world,
				// where Bukkit offers the game's own respawn point.
				final PlayerRespawnEvent event = new PlayerRespawnEvent(player, this.spawn(player.getWorld()));
				this.pluginManager.callEvent(event);
				player.teleport(event.getRespawnLocation());
			} else {
				this.out.println("Unknown player or line: " + line);
			}
		}
		this.plugin.onDisable();
	}

	/** A label that plugin.yml lists goes to the plug-in. */
	private void command(final CommandSender sender, final String[] words, final int at) {
		final String label = words[at].substring(1);
		if (this.plugin.getDescription().getCommands().containsKey(label)) {
			// Calls onCommand at once and ignores its result, unlike Bukkit, which first tests the
			// permission that plugin.yml gives the command and sends the usage text when onCommand
			// returns false.
			this.plugin.onCommand(sender, new Command(label), label,
					Arrays.copyOfRange(words, at + 1, words.length));
		} else {
			sender.sendMessage("Unknown command");
		}
	}
}
