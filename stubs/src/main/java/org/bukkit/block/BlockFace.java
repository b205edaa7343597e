package org.bukkit.block;

/**
 * Stands in for the Bukkit API: the six faces of a block with their offsets.
 */
public enum BlockFace {
	UP(0, 1, 0),
	DOWN(0, -1, 0),
	NORTH(0, 0, -1),
	SOUTH(0, 0, 1),
	EAST(1, 0, 0),
	WEST(-1, 0, 0);
	
	final int modX, modY, modZ;
	
	BlockFace(int modX, int modY, int modZ){
		this.modX = modX;
		this.modY = modY;
		this.modZ = modZ;
	}
}
