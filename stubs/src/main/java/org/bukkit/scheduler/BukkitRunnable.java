package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stands in for the Bukkit API: a task run by the server's scheduler, counted in ticks (20 a second).
 */
public abstract class BukkitRunnable implements Runnable, BukkitTask {
	
	/** Runs this task after delay ticks. */
	public BukkitTask runTaskLater(JavaPlugin plugin, long delay){
		// Rescheduling replaces the run time; Bukkit throws.
		Bukkit.getServer().tasks.put(this, Bukkit.getServer().tick + delay);
		return this;
	}
	
	@Override
	public void cancel(){
		Bukkit.getServer().tasks.remove(this);
	}
}
