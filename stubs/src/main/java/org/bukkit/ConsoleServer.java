package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPhysicsEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.material.Door;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.util.Vector;

/**
 * Stands in for the Minecraft server: loads the plug-in from plugin.yml as Bukkit does,
 * then takes typed player actions, one a line, and prints what players and the console are sent.
 */
public class ConsoleServer {
	
	public final File folder; //the server folder
	public final FileConfiguration description; //plugin.yml
	public final World world = new World("world");
	public final PluginManager pluginManager = new PluginManager();
	public final Map<String, Command> commands = new HashMap<String, Command>(); //by name and alias
	public final Map<Runnable, Long> tasks = new LinkedHashMap<Runnable, Long>(); //scheduled tasks and their tick
	public long tick;
	private final PrintStream out;
	private final Map<String, Player> players = new HashMap<String, Player>();
	private final CommandSender console = message -> print("[console] " + message);
	private JavaPlugin plugin;
	
	/**
	 * Starts a server in the folder and enables the plug-in on the classpath
	 * 
	 * @param folder server folder
	 * @param out where the server prints
	 */
	public ConsoleServer(File folder, PrintStream out) throws Exception {
		this.folder = folder;
		this.out = out;
		Bukkit.server = this;
		description = YamlConfiguration.loadConfiguration(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
		for(String name : description.getConfigurationSection("commands").getKeys(false)){
			Command cmd = new Command();
			commands.put(name, cmd);
			for(String alias : description.getStringList("commands." + name + ".aliases")) commands.put(alias, cmd);
		}
		enable();
	}
	
	private void enable() throws Exception {
		plugin = (JavaPlugin) Class.forName(description.getString("main")).getDeclaredConstructor().newInstance();
		plugin.onEnable();
	}
	
	/** Prints a line without colour codes. */
	public void print(String text){
		out.println(text.replaceAll("§.", ""));
	}
	
	/**
	 * Runs a command line, without its slash, as Bukkit does
	 * 
	 * @return false if no plug-in handles the command
	 */
	public boolean dispatch(CommandSender sender, String line){
		String[] words = line.trim().split(" +");
		Command cmd = commands.get(words[0].toLowerCase());
		if(cmd == null || cmd.getExecutor() == null){
			sender.sendMessage("Unknown command.");
			return false;
		}
		return cmd.getExecutor().onCommand(sender, cmd, words[0], Arrays.copyOfRange(words, 1, words.length));
	}
	
	/** Lets time pass, running the tasks that come due in order. */
	public void advance(long ticks){
		long end = tick + ticks;
		while(true){
			Runnable next = null;
			for(Map.Entry<Runnable, Long> t : tasks.entrySet()){
				if(t.getValue() <= end && (next == null || t.getValue() < tasks.get(next))) next = t.getKey();
			}
			if(next == null) break;
			tick = tasks.remove(next);
			next.run();
		}
		tick = end;
	}
	
	/**
	 * Carries out one action line; the README lists them
	 * 
	 * @param line the action
	 */
	public void execute(String line) throws Exception {
		String[] w = line.trim().split(" +");
		if(line.startsWith("/")){
			dispatch(console, line.substring(1));
			return;
		}
		if(w.length > 1 && w[1].startsWith("/")){
			player(w[0]).performCommand(line.substring(line.indexOf('/') + 1));
			return;
		}
		switch(w[0]){
		case "join":
			// No join event is fired here, unlike a real server.
			players.put(w[1], new Player(w[1], w.length > 2 && w[2].equals("op"), new Location(world, 0, 64, 0)));
			break;
		case "setblock":
			Block b = block(w, 1);
			b.setType(Material.valueOf(w[4].toUpperCase()));
			b.setData(w.length > 5 ? Byte.parseByte(w[5]) : 0, false);
			break;
		case "left":
		case "right":
			Action action = w[0].equals("left") ? Action.LEFT_CLICK_BLOCK : Action.RIGHT_CLICK_BLOCK;
			pluginManager.callEvent(new PlayerInteractEvent(player(w[1]), action, block(w, 2)));
			break;
		case "move":
			move(player(w[1]), new Location(world, Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4])));
			break;
		case "break":
			BlockBreakEvent breakEvent = new BlockBreakEvent(block(w, 2), player(w[1]));
			pluginManager.callEvent(breakEvent);
			if(!breakEvent.isCancelled()) breakEvent.getBlock().setType(Material.AIR);
			break;
		case "power":
			power(block(w, 1));
			break;
		case "block":
			print(block(w, 1).getType() + " " + block(w, 1).getData());
			break;
		case "wait":
			advance(Math.round(Double.parseDouble(w[1]) * 20));
			break;
		case "reload":
			pluginManager.disablePlugin(plugin);
			tasks.clear();
			enable();
			break;
		default:
			print("Unknown action: " + line);
		}
	}
	
	private Player player(String name){
		if(!players.containsKey(name)) throw new IllegalArgumentException("No player " + name + " has joined.");
		return players.get(name);
	}
	
	//the block at the coordinates w[i], w[i + 1], w[i + 2]
	private Block block(String[] w, int i){
		return world.getBlockAt(Integer.parseInt(w[i]), Integer.parseInt(w[i + 1]), Integer.parseInt(w[i + 2]));
	}
	
	//the player walks there unless the move is cancelled; a teleport during the event wins
	private void move(Player p, Location to){
		Location at = p.getLocation();
		to.setYaw(at.getYaw());
		to.setPitch(at.getPitch());
		p.setVelocity(new Vector(to.getX() - at.getX(), to.getY() - at.getY(), to.getZ() - at.getZ()));
		PlayerMoveEvent event = new PlayerMoveEvent(p, at.clone(), to);
		pluginManager.callEvent(event);
		if(!event.isCancelled() && p.getLocation() == at) p.setLocation(to);
	}
	
	//redstone powers the block; an iron door opens unless the event is cancelled
	private void power(Block b){
		b.setPowered(true);
		BlockPhysicsEvent event = new BlockPhysicsEvent(b);
		pluginManager.callEvent(event);
		// Unlike the game, power is never taken away here, so a door opened this way stays open.
		if(event.isCancelled() || b.getType() != Material.IRON_DOOR_BLOCK) return;
		Door door = (Door) b.getState().getData();
		Block other = b.getRelative(door.isTopHalf() ? BlockFace.DOWN : BlockFace.UP);
		b.setData((byte) (b.getData() | 4), true);
		other.setData((byte) (other.getData() | 4), true);
	}
	
	/**
	 * Starts the server in the folder given, or ./server, and reads actions from standard input
	 * 
	 * @param args the server folder, if any
	 */
	public static void main(String[] args) throws Exception {
		ConsoleServer server = new ConsoleServer(new File(args.length > 0 ? args[0] : "server"), System.out);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for(String line; (line = in.readLine()) != null; ){
			if(line.trim().isEmpty()) continue;
			server.print("> " + line);
			try{
				server.execute(line);
			}catch(Exception e){
				server.print("error: " + e);
			}
		}
	}
}
