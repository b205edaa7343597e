/*
 * Plugin entry point: saves the default config, reads the debug flag, then creates the shared
 * CodeManager and registers the bc command and event listener.
 */
package com.LanvoDor.DoorCode;

import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin{
	
	public String prefix = "§7[§3DoorCode§7] ";
	public CodeManager cm;
	
	public boolean debug;
	@Override
	public void onEnable() {
		saveDefaultConfig();
		debug = getConfig().getBoolean("debug");
		cm = new CodeManager(this);
		getCommand("bc").setExecutor(new Commands(this));
		Bukkit.getPluginManager().registerEvents(new Events(this), this);
	}
	
	public void debug(String msg) {
		// Messages are logged only when debug is enabled.
		if(debug) getLogger().log(Level.INFO, msg);
	}
}
