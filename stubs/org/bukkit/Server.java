// Stand-in for the Minecraft server: enables the plugin named by plugin.yml, with the players
// named in args online (operators when listed in ops.txt), then runs each line of standard
// input, "<player> /<command> [args...]", as that player's command.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {

	private final Map<String, Player> players = new HashMap<>();

	private final CommandSender console = new CommandSender() {
		@Override
		public void sendMessage(String message) {
			System.out.println(message);
		}

		@Override
		public boolean hasPermission(String name) {
			return true;
		}

		@Override
		public String getName() {
			return "CONSOLE";
		}
	};

	public Player getPlayer(String name) {
		// Exact, case-insensitive name match only; Bukkit falls back to the online player whose
		// name starts with the given text.
		return players.get(name.toLowerCase());
	}

	public CommandSender getConsoleSender() {
		return console;
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server();
		Bukkit.setServer(server);
		Set<String> ops = new HashSet<>();
		File opsFile = new File("ops.txt");
		if (opsFile.exists()) {
			for (String line : Files.readAllLines(opsFile.toPath())) {
				ops.add(line.trim().toLowerCase());
			}
		}
		for (String name : args) {
			server.players.put(name.toLowerCase(), new Player(name, ops.contains(name.toLowerCase())));
		}

		Map<String, Object> description;
		try (InputStream in = Server.class.getClassLoader().getResourceAsStream("plugin.yml")) {
			description = new Yaml().load(in);
		}
		Map<String, PluginCommand> commands = new HashMap<>();
		Object declared = description.get("commands");
		if (declared instanceof Map) {
			for (Object name : ((Map<?, ?>) declared).keySet()) {
				commands.put(name.toString(), new PluginCommand());
			}
		}
		JavaPlugin plugin = (JavaPlugin) Class.forName(description.get("main").toString()).getDeclaredConstructor().newInstance();
		plugin.init(new File("plugins", description.get("name").toString()), commands);
		plugin.onEnable();
		System.out.println("Enabled " + description.get("name") + "; type <player> /<command> [args...]");

		BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line = input.readLine(); line != null; line = input.readLine()) {
			String[] words = line.trim().split("\\s+");
			if (words.length < 2 || !words[1].startsWith("/")) {
				continue;
			}
			Player player = server.getPlayer(words[0]);
			String label = words[1].substring(1).toLowerCase();
			PluginCommand command = commands.get(label);
			if (player == null || command == null) {
				System.out.println("Unknown player or command: " + line);
				continue;
			}
			// A false result is dropped here; Bukkit's PluginCommand would send the command's
			// usage message.
			command.execute(player, label, Arrays.copyOfRange(words, 2, words.length));
		}
	}
}
