package org.bukkit.block;

import org.bukkit.Material;
import org.bukkit.material.Button;
import org.bukkit.material.Door;
import org.bukkit.material.MaterialData;

/**
 * Stands in for the Bukkit API: a snapshot of a block's material and data.
 */
public class BlockState {
	
	private final Block block;
	private final Material type;
	private final byte data;
	
	BlockState(Block block){
		this.block = block;
		this.type = block.getType();
		this.data = block.getData();
	}
	
	/** The data as a Door or Button for those materials. */
	public MaterialData getData(){
		if(type == Material.IRON_DOOR_BLOCK) return new Door(data);
		if(type.name().endsWith("BUTTON")) return new Button(data);
		return new MaterialData(data);
	}
	
	/** Writes the snapshot back to the block. */
	public boolean update(boolean force){
		block.setType(type);
		block.setData(data, false);
		return true;
	}
}
