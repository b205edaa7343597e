package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

/**
 * Stands in for the Bukkit API: one block of a world with its material, data byte and redstone power.
 */
public class Block {
	
	private final World world;
	private final int x, y, z;
	private Material type = Material.AIR;
	private byte data;
	private boolean powered;
	
	public Block(World world, int x, int y, int z){
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}
	
	public Material getType(){
		return type;
	}
	
	/** Sets the material and clears the data. */
	public void setType(Material type){
		this.type = type;
		this.data = 0;
	}
	
	public byte getData(){
		return data;
	}
	
	/** Sets the data byte; physics are not simulated. */
	public void setData(byte data, boolean applyPhysics){
		// applyPhysics is ignored here; Bukkit updates neighbours when it is true.
		this.data = data;
	}
	
	/** Sets whether redstone powers this block (console server only). */
	public void setPowered(boolean powered){
		this.powered = powered;
	}
	
	public boolean isBlockPowered(){
		return powered;
	}
	
	public boolean isBlockIndirectlyPowered(){
		return powered;
	}
	
	/** A snapshot of this block's material and data. */
	public BlockState getState(){
		return new BlockState(this);
	}
	
	/** The neighbouring block on that face. */
	public Block getRelative(BlockFace face){
		return getRelative(face, 1);
	}
	
	/** The block that many steps away on that face. */
	public Block getRelative(BlockFace face, int distance){
		return world.getBlockAt(x + face.modX * distance, y + face.modY * distance, z + face.modZ * distance);
	}
	
	public Location getLocation(){
		return new Location(world, x, y, z);
	}
	
	public World getWorld(){
		return world;
	}
}
