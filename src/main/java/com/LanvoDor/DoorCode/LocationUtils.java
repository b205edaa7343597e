package com.LanvoDor.DoorCode;

import org.bukkit.Bukkit;
import org.bukkit.Location;

/**
 * Writes block locations as text for codes.yml and reads them back
 *
 */
public class LocationUtils {
	
	/**
	 * Serializes a block location as world;x;y;z
	 * 
	 * @param loc Location
	 * @return the serialized location
	 */
	public static String serializeSimple(Location loc){
		// Block coordinates are floored, so 0.5 64.0 4.5 is written as world;0;64;4.
		return loc.getWorld().getName() + ";" + loc.getBlockX() + ";" + loc.getBlockY() + ";" + loc.getBlockZ();
	}
	
	/**
	 * Deserializes a location written by serializeSimple
	 * 
	 * @param str serialized location
	 * @return the block location
	 */
	public static Location deserializeSimple(String str){
		String[] parts = str.split(";");
		// Fewer than four parts throws, and a world that is not loaded gives a location with a
		// null world.
		return new Location(Bukkit.getWorld(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]), Integer.parseInt(parts[3]));
	}
}
