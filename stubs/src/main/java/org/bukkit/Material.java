package org.bukkit;

/**
 * Stands in for the Bukkit API: the block types the plug-in and the console server use.
 */
public enum Material {
	AIR,
	STONE,
	IRON_DOOR_BLOCK,
	STONE_BUTTON,
	WOOD_BUTTON
}
