package org.bukkit.material;

import org.bukkit.block.BlockFace;

/**
 * Stands in for the Bukkit API: button data, the low three bits giving the face it hangs on.
 */
public class Button extends MaterialData {
	
	//data 0 to 5: the face of the block the button is attached to
	private static final BlockFace[] FACES = {BlockFace.UP, BlockFace.WEST, BlockFace.EAST, BlockFace.NORTH, BlockFace.SOUTH, BlockFace.DOWN};
	
	public Button(byte data){
		super(data);
	}
	
	/** The face of this block that the button hangs on. */
	public BlockFace getAttachedFace(){
		// Data 6 or 7 throws here; Bukkit gives null.
		return FACES[data & 7];
	}
}
