package org.bukkit;

import org.bukkit.plugin.PluginManager;

/**
 * Stands in for the Bukkit API: static access to the running console server.
 */
public class Bukkit {
	
	static ConsoleServer server; //set by the running server
	
	/** The running server. */
	public static ConsoleServer getServer(){
		return server;
	}
	
	/** The server's plugin manager. */
	public static PluginManager getPluginManager(){
		return server.pluginManager;
	}
	
	/** The world with this name, or null. */
	public static World getWorld(String name){
		// Only the one world exists here; Bukkit finds any loaded world by name.
		return server.world.getName().equals(name) ? server.world : null;
	}
}
