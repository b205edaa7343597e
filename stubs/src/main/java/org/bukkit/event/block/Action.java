package org.bukkit.event.block;

/**
 * Stands in for the Bukkit API: how a player clicked a block.
 */
public enum Action {
	/**
	 * Bukkit also has air clicks and PHYSICAL.
	 */
	LEFT_CLICK_BLOCK,
	RIGHT_CLICK_BLOCK
}
