package com.LanvoDor.DoorCode;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.material.Door;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

/**
 * Manages all codes
 *
 */
public class CodeManager {
	
	//Plugin
	private Main plugin;
	
	//Config
	public List<Code> codes = new ArrayList<Code>(); //all codes
	private File file;
	private FileConfiguration config;
	
	//Queues
	public HashMap<UUID, Queue> queues = new HashMap<UUID, Queue>(); //queues
	public HashMap<UUID, Queue> codeQueues = new HashMap<UUID, Queue>(); //code enter queues
	public HashMap<Code, BukkitTask> doorQueues = new HashMap<Code, BukkitTask>(); //tasks which auto-close the door
	
	/**
	 * Order matters: the file is created, defaults merged and saved before loadCodes reads the
	 * "codes" section.
	 */
	public CodeManager(Main instance){
		this.plugin = instance;
		
		//Config
		this.file = new File(plugin.getDataFolder(), "codes.yml");
		if(!file.exists()){
			try{
				file.createNewFile();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		config = YamlConfiguration.loadConfiguration(file);
		// Merges bundled codes.yml defaults into the loaded file so the "codes" section can be
		// read by loadCodes.
		saveDefaultConfig();
		
		//Load codes
		loadCodes();
	}
	
	/**
	 * Get the highest number of a code
	 * 
	 * @param c Code
	 * @return highest number
	 */
	public int getHighestNumber(Code c){
		// Returns the largest single digit, e.g. code 3052 gives 5; a code of 0 gives 0.
		int highest = 0;
		// split("") yields one string per character, so each digit is parsed separately.
		for(String str : String.valueOf(c.code).split("")){
			int num = Integer.valueOf(str);
			if(num > highest){
				highest = num;
			}
		}
		return highest;
	}
	
	/**
	 * Loads all codes from code config
	 */
	public void loadCodes(){
		// Rebuilds the list from config, so Code instances held elsewhere are no longer in codes
		// after a reload.
		this.codes.clear();
		for(String name : config.getConfigurationSection("codes").getKeys(false)){
			Code c = new Code(); //create and initialize new Code instance
			c.name = name; //set the codes name
			
			//Code
			if(config.contains("codes." + name + ".code")) c.code = config.getInt("codes." + name + ".code");
			
			//Reset button location
			if(config.contains("codes." + name + ".reset")){
				c.reset = LocationUtils.deserializeSimple(config.getString("codes." + name + ".reset")); //deserialize location
				// Matching by suffix accepts any button material; a location that is no longer a
				// button is dropped rather than kept.
				if(!c.reset.getBlock().getType().name().endsWith("BUTTON")){
					c.reset = null; //set to null if not button anymore
				}
			}
			
			//Door location
			if(config.contains("codes." + name + ".door")){
				c.door = LocationUtils.deserializeSimple(config.getString("codes." + name + ".door")); //deserialize location
				// Either half of an iron door passes this check.
				if(c.door.getBlock().getType() != Material.IRON_DOOR_BLOCK){
					c.door = null; //set to null if not iron door block anymore
				}
			}
			
			//Button locations
			if(config.contains("codes." + name + ".buttons")){
				List<String> list = config.getStringList("codes." + name + ".buttons"); //serialized list of buttons
				Location[] locs = new Location[list.size()]; //create location array
				for(int i = 0; i < list.size(); i++){ //loop through all buttons
					locs[i] = LocationUtils.deserializeSimple(list.get(i)); //deserialize current button
					// One missing button discards the whole array, so digit numbering (index + 1)
					// never has gaps.
					if(!locs[i].getBlock().getType().name().endsWith("BUTTON")){ //if not button anymore
						locs = null; //set to null and break -> all buttons will be reset
						break;
					}
				}
				c.buttons = locs; //set buttons
			}
			
			codes.add(c); //done, add to codes ;)
		}
		plugin.debug("Loaded " + codes.size() + " codes from codes.yml.");
	}
	
	/**
	 * Serializes and saves a Code instance in config
	 * 
	 * @param c Code
	 */
	public void saveCode(Code c){
		String key = "codes." + c.name + ".";
		config.set(key + "code", c.code);
		
		// Null fields are skipped, so any value already stored for that key stays in the file.
		if(c.reset != null) config.set(key + "reset", LocationUtils.serializeSimple(c.reset));
		
		if(c.door != null) config.set(key + "door", LocationUtils.serializeSimple(c.door));
		
		if(c.buttons != null){
			List<String> locs = new ArrayList<String>();
			for(Location loc : c.buttons){
				locs.add(LocationUtils.serializeSimple(loc));
			}
			config.set(key + "buttons", locs);
		}
		
		saveConfig(); //save config
	}
	
	/**
	 * Saves the default config
	 */
	public void saveDefaultConfig(){
		InputStream defConfigStream = plugin.getResource("codes.yml");
		if(defConfigStream != null){
			@SuppressWarnings("deprecation")
			YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(defConfigStream);
			config.setDefaults(defConfig);
			config.options().copyDefaults(true);
		}
		saveConfig();
	}
	
	/**
	 * Saves the config
	 */
	public void saveConfig(){
		try{
			config.save(file);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Gets a code by its name
	 * 
	 * @param name Code name
	 * @return Code instance, if exists, else null
	 */
	public Code get(String name){
		for(Code c : this.codes){
			if(c.name.equalsIgnoreCase(name)) return c;
		}
		return null;
	}
	
	/**
	 * Checks if there is a code with this name
	 * 
	 * @param name Code name
	 * @return true, if there is a code with this name exists, else false
	 */
	public boolean contains(String name){
		if(get(name) != null) return true;
		return false;
	}
	
	/**
	 * Checks if the Code instance exists
	 * 
	 * @param c Code
	 * @return true, if the Code instance exists, else false
	 */
	public boolean contains(Code c){
		return this.codes.contains(c);
	}
	
	/**
	 * Creates a new code
	 * 
	 * @param code Code code
	 * @param name Name id
	 * @return the new code
	 */
	public Code create(int code, String name){
		if(contains(name)) return null;
		Code c = new Code();
		c.name = name;
		c.code = code;
		this.codes.add(c);
		saveCode(c);
		return c;
	}
	
	/**
	 * Removes a code
	 * 
	 * @param name Code name
	 * @return false, if the code doesn't exist anymore, else true
	 */
	public boolean remove(String name){
		if(!contains(name)) return false;
		// Setting the section to null deletes the whole code entry from the file.
		config.set("codes." + name, null);
		saveConfig();
		codes.remove(get(name));
		return true;
	}
	
	/**
	 * Removes a code
	 * 
	 * @param c Code instance
	 * @return false, if the code doesn't exist anymore, else true
	 */
	public boolean remove(Code c){
		if(c == null) return false;
		return remove(c.name);
	}
	
	/**
	 * Generates all button locations depending on a start location and an end
	 * 
	 * @param start start location (first button)
	 * @param end end location (last button)
	 * @return array of locations (null if one of the locations is not a button at the moment)
	 */
	public Location[] generateButtonLocations(Location start, Location end){
		Location[] locs = null; //the location array, return
		// Supported layouts: a row along X or Z at one height, or a vertical wall in the X/Y or
		// Z/Y plane; anything else returns null.
		if(start.equals(end)) return new Location[]{start}; //only one button
		
		//Needed to compare the location
		int x1 = start.getBlockX();
		int x2 = end.getBlockX();
		int y1 = start.getBlockY();
		int y2 = end.getBlockY();
		int z1 = start.getBlockZ();
		int z2 = end.getBlockZ();
		boolean forward;
		
		// Row along X, e.g. start x=10, end x=7 gives 4 buttons at x=10, 9, 8, 7.
		if(x1 != x2 && y1 == y2 && z1 == z2){ //X difference
			locs = new Location[Math.abs(x1 - x2) + 1]; //width
			forward = x1 < x2; //forward or backward
			for(int i = 0; i < locs.length; i++){ //loop through all buttons
				if(forward){
					locs[i] = start.clone().add(i, 0, 0);
				}else{
					locs[i] = start.clone().subtract(i, 0, 0);
				}
			}
			plugin.debug("generate buttons x: size=" + locs.length + ",forward=" + forward);
		}else if(x1 == x2 && y1 == y2 && z1 != z2){ //Z difference
			locs = new Location[Math.abs(z1 - z2) + 1]; //width
			forward = z1 < z2; //forward or backward
			for(int i = 0; i < locs.length; i++){ //loop through all buttons
				if(forward){
					locs[i] = start.clone().add(0, 0, i);
				}else{
					locs[i] = start.clone().subtract(0, 0, i);
				}
			}
			plugin.debug("generate buttons z: size=" + locs.length + ",forward=" + forward);
		}else if(x1 != x2 && y1 != y2 && z1 == z2){ //X/Y difference
			// Filled row by row from start, rows always stepping down. E.g. start (10,70,5), end
			// (12,69,5): width 3, height 2, index 4 is x+1, y-1, i.e. (11,69,5), digit 5.
			int width = Math.abs(x1 - x2) + 1; //width
			int height = Math.abs(y1 - y2) + 1; //height
			locs = new Location[width * height]; //size
			forward = x1 < x2; //forward or backward
			for(int i = 0; i < locs.length; i++){ //loop through all buttons
				int x = i % width;
				int y = i / width;
				if(forward){
					locs[i] = start.clone().add(x, -y, 0); //y down
				}else{
					locs[i] = start.clone().subtract(x, y, 0); //y down
				}
			}
			plugin.debug("generate buttons x (" + width + "*" + height + "): size=" + locs.length + ",forward=" + forward);
		}else if(x1 == x2 && y1 != y2 && z1 != z2){ //Z/Y difference
			int width = Math.abs(z1 - z2) + 1; //width
			int height = Math.abs(y1 - y2) + 1; //height
			locs = new Location[width * height]; //size
			forward = z1 < z2; //forward or backward
			// Same row-major order as the X/Y case, with Z as the column axis.
			for(int i = 0; i < locs.length; i++){ //loop through all buttons
				int y = i / width;
				int z = i % width;
				if(forward){
					locs[i] = start.clone().add(0, -y, z); //y down
				}else{
					locs[i] = start.clone().subtract(0, y, z); //y down
				}
			}
			plugin.debug("generate buttons z (" + width + "*" + height + "): size=" + locs.length + ",forward=" + forward);
		}
		if(locs == null) return null; //unsupported layout
		// Every generated position must currently be a button, otherwise the whole layout is
		// rejected.
		for(Location loc : locs){
			if(!loc.getBlock().getType().name().endsWith("BUTTON")){ //if not button anymore
				locs = null;
				break;
			}
		}
		return locs; //returns the array, or null if one location is not a button
	}
	
	/**
	 * Checks if a button location is registered
	 * 
	 * @param c Code
	 * @param loc Location of the button
	 * @return the digit, if the button location is registered, else null
	 */
	public Integer getDigit(Code c, Location loc){
		// Precondition: c.buttons is non-null. Digits are 1-based, so the first button is digit 1.
		for(int i = 0; i < c.buttons.length; i++){
			if(c.buttons[i].equals(loc)) return i + 1;
		}
		return null;
	}
	
	/**
	 * Gets a code from a button location
	 * 
	 * @param loc Location of the button
	 * @return Code which holds the button, else null
	 */
	public Code fromButton(Location loc){
		// The first code in list order that owns the location wins.
		for(Code c : codes){
			if(c.buttons == null) continue;
			for(Location b : c.buttons){
				if(b.equals(loc)) return c;
			}
		}
		return null;
	}
	
	/**
	 * Gets a code from a reset button location
	 * 
	 * @param loc Location of the reset button
	 * @return Code which holds the reset button, else null
	 */
	public Code fromResetButton(Location loc){
		if(loc == null) return null;
		for(Code c : codes){
			if(c.reset == null) continue;
			if(c.reset.equals(loc)) return c;
		}
		return null;
	}
	
	/**
	 * Opens a code's door and schedules a task which auto-closes it after some time if activated
	 * 
	 * @param c Code instance
	 */
	@SuppressWarnings("deprecation")
	public void openDoor(Code c){
		// The block is re-checked because it may have changed since the code was loaded or set.
		if(c.door == null || c.door.getBlock().getType() != Material.IRON_DOOR_BLOCK){
			plugin.debug("no door for " + c.name + ".");
			return;
		}
		plugin.debug("opening door for " + c.name + ".");
		
		// The stored location is treated as the lower half; the upper half is the block above.
		Block b = c.door.getWorld().getBlockAt(c.door); //get block of the door location
		Door d = (Door) b.getState().getData(); //create door instance
		d.setOpen(true);
		
		//update both halves
		d.setTopHalf(false);
		b.setData(d.getData(), true);
		d.setTopHalf(true);
		b.getRelative(BlockFace.UP).setData(d.getData(), true);
		
		b.getWorld().playSound(b.getLocation(), Sound.BLOCK_IRON_DOOR_OPEN, 1.0F, 1.0F);
		
		// Cancelling the pending close restarts the timer on every reopen.
		if(doorQueues.containsKey(c)){
			doorQueues.get(c).cancel();
		}
		doorQueues.put(c, new BukkitRunnable(){
			@Override
			public void run(){
				Door d = (Door) b.getState().getData(); //create door instance
				// Skipped if the door was already closed by other means; the map entry is still
				// removed below.
				if(d.isOpen()){
					d.setOpen(false);
					
					d.setTopHalf(false);
					b.setData(d.getData(), true);
					d.setTopHalf(true);
					b.getRelative(BlockFace.UP).setData(d.getData(), true);
					
					b.getWorld().playSound(b.getLocation(), Sound.BLOCK_IRON_DOOR_CLOSE, 1.0F, 1.0F);
					
					//reset queues
					List<UUID> temp = new ArrayList<UUID>();
					for(UUID uuid : codeQueues.keySet()){
						if(codeQueues.get(uuid).c.equals(c)){
							temp.add(uuid);
						}
					}
					for(UUID uuid : temp){
						codeQueues.get(uuid).task.cancel();
						codeQueues.remove(uuid);
					}
					plugin.debug("auto-closing door for " + c.name + ".");
				}
				doorQueues.remove(c); //remove queue from map
			}
		}.runTaskLater(plugin, plugin.getConfig().getInt("auto-close") * 20));
	}
	
	/**
	 * Gets a formatted code
	 * 
	 * @param code Code
	 * @return the formatted code
	 */
	public String getFormattedCode(String code){
		// "123" becomes "-1-2-3", then the leading hyphen is cut: "1-2-3". Input must be non-empty
		// or substring throws.
		return code.replaceAll("(.)", "-$1").substring(1);
	}
	
	/**
	 * Gets a formatted code
	 * 
	 * @param c Code instance
	 * @return the formatted code
	 */
	public String getFormattedCode(Code c){
		if(c == null) return "error gfc";
		// The code is an int, so leading zeros are lost: "0123" shows as 1-2-3.
		return getFormattedCode(String.valueOf(c.code));
	}
	
	/**
	 * Gets a formatted code queue as hyphen-separated entered numbers and hidden ones
	 * 
	 * @param q Queue
	 * @return the formatted code queue
	 */
	public String getFormattedEnteredCode(Queue q){
		if(q == null) return "error gfqc";
		String str = getFormattedCode(q.code);
		// Example: code 4821 with "48" entered gives "4-8-*-*". q.code must hold at least one
		// digit.
		if(q.code.length() == String.valueOf(q.c.code).length()){
			return str;
		}else{
			return str + "-" + getFormattedCode(String.valueOf(q.c.code).replaceAll(".", "*").substring(q.code.length()));
		}
	}
	
	/**
	 * Adds new queue for a Player
	 * 
	 * @param type Type
	 * @param p Player
	 * @param c Code
	 * @return the new Queue
	 */
	public Queue addToQueue(QueueType type, Player p, Code c){
		UUID uuid = p.getUniqueId(); //get uuid
		// A player can hold one setup queue and one code-entry queue at the same time; a new one
		// replaces only its own kind.
		if(type != QueueType.ENTER_CODE){
			if(queues.containsKey(uuid)){ //if Player already in one of the queues
				// The old timeout is cancelled so it cannot later remove the replacement queue
				// under the same UUID.
				queues.get(uuid).task.cancel(); //remove task
			}
		}
		if(type == QueueType.ENTER_CODE){
			if(codeQueues.containsKey(uuid)){ //if Player already in one of the queues
				codeQueues.get(uuid).task.cancel(); //remove task
			}
		}
		//create new queue
		Queue q = new Queue();
		q.type = type;
		q.c = c;
		q.task = new BukkitRunnable(){ //set task that removes the queue after 30 seconds
			@Override
			public void run() {
				plugin.debug("queue timeout for " + type.name().toLowerCase() + ".");
				if(type == QueueType.ENTER_CODE){
					codeQueues.remove(uuid); //remove queue
				}else{
					queues.remove(uuid); //remove queue
				}
			}
		}.runTaskLater(plugin, 30 * 20);
		if(type == QueueType.ENTER_CODE){
			codeQueues.put(uuid, q); //put to queues
		}else{
			queues.put(uuid, q); //put to queues
		}
		return q;
	}
	
}
