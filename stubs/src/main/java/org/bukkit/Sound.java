package org.bukkit;

/**
 * Stands in for the Bukkit API: the sounds the plug-in plays.
 */
public enum Sound {
	BLOCK_IRON_DOOR_OPEN,
	BLOCK_IRON_DOOR_CLOSE
}
