// Stand-in for the game server that loads the plug-in, not a real one: it reads plugin.yml, enables the
// plug-in and plays its one player, who types commands and clicks as standard input says.
package server;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

@SuppressWarnings("unchecked")
public class Console implements Player {

	private static final String NAME = "Steve";

	private final PrintStream out;
	private final JavaPlugin plugin;
	private final Map<String, Map<String, Object>> commands;
	private ItemStack hand = new ItemStack(Material.AIR);
	private boolean sneaking;
	private boolean op;

	/** Loads the plug-in that plugin.yml on the class path names, with its data folder under folder. */
	public Console(File folder, PrintStream out) throws ReflectiveOperationException {
		this.out = out;
		Map<String, Object> description = new Yaml().load(Console.class.getResourceAsStream("/plugin.yml"));
		commands = (Map<String, Map<String, Object>>) description.get("commands");
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(new File(folder, "plugins/" + description.get("name")));
		Bukkit.setPluginManager(new PluginManager());
		plugin.onEnable();
	}

	public static void main(String[] args) throws Exception {
		Console console = new Console(new File("."), System.out);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line = in.readLine(); line != null && !line.equals("stop"); line = in.readLine()) {
			try {
				console.read(line);
			} catch (RuntimeException e) {
				System.out.println(e);
			}
		}
	}

	/** Carries out one console line: a /command, hold, sneak, click, op or deop. */
	public void read(String line) {
		String[] words = line.split(" ");
		if (line.startsWith("/")) {
			performCommand(line.substring(1));
		} else if (words[0].equals("hold")) {
			hand = new ItemStack(Material.valueOf(words[1]));
		} else if (line.equals("sneak on") || line.equals("sneak off")) {
			sneaking = line.equals("sneak on");
		} else if (line.equals("op") || line.equals("deop")) {
			op = line.equals("op");
		} else if (words[0].equals("click")) {
			PlayerInteractEvent event = new PlayerInteractEvent(this, Action.valueOf(words[1]));
			Bukkit.getPluginManager().callEvent(event);
			out.println(event.isCancelled() ? "event cancelled" : "event not cancelled");
		} else {
			out.println("unknown line: " + line);
		}
	}

	/** Dispatches a command line, typed or performed by the plug-in; only plugin.yml's commands exist. */
	@Override
	public boolean performCommand(String commandLine) {
		out.println(NAME + " runs /" + commandLine);
		String[] words = commandLine.split(" ");
		String name = words[0].toLowerCase();
		Map<String, Object> command = commands.get(name);
		if (command != null
				&& !plugin.onCommand(this, new Command(name), words[0], Arrays.copyOfRange(words, 1, words.length))) {
			sendMessage(((String) command.getOrDefault("usage", "/<command>")).replace("<command>", words[0]));
		}
		return command != null;
	}

	@Override
	public void sendMessage(String message) {
		out.println(message);
	}

	/** No plugin.yml declares a permission, so each is an op's. */
	@Override
	public boolean hasPermission(String name) {
		return op;
	}

	@Override
	public UUID getUniqueId() {
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + NAME).getBytes(StandardCharsets.UTF_8));
	}

	@Override
	public ItemStack getItemInHand() {
		return hand;
	}

	@Override
	public boolean isSneaking() {
		return sneaking;
	}
}
