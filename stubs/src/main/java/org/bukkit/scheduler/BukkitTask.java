package org.bukkit.scheduler;

/**
 * Stands in for the Bukkit API: a scheduled task.
 */
public interface BukkitTask {
	
	/** Keeps the task from running. */
	void cancel();
}
