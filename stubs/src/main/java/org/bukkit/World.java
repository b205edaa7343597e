package org.bukkit;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;

/**
 * Stands in for the Bukkit API: a world of blocks, air where nothing was placed.
 */
public class World {
	
	private final String name;
	private final Map<List<Integer>, Block> blocks = new HashMap<List<Integer>, Block>();
	
	public World(String name){
		this.name = name;
	}
	
	/** The world's name. */
	public String getName(){
		return name;
	}
	
	/** The block at these coordinates. */
	public Block getBlockAt(int x, int y, int z){
		// The same object for a spot each call, unlike Bukkit.
		return blocks.computeIfAbsent(Arrays.asList(x, y, z), k -> new Block(this, x, y, z));
	}
	
	/** The block at a location. */
	public Block getBlockAt(Location loc){
		return getBlockAt(loc.getBlockX(), loc.getBlockY(), loc.getBlockZ());
	}
	
	/** Prints the sound on the server's output. */
	public void playSound(Location loc, Sound sound, float volume, float pitch){
		Bukkit.server.print("* sound " + sound + " at " + loc.getBlockX() + " " + loc.getBlockY() + " " + loc.getBlockZ());
	}
}
