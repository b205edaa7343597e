package org.bukkit.material;

/**
 * Stands in for the Bukkit API: a block's data byte.
 */
public class MaterialData {
	
	protected byte data;
	
	public MaterialData(byte data){
		this.data = data;
	}
	
	public byte getData(){
		return data;
	}
	
	/** Sets or clears the bits of the mask. */
	protected void setBits(int mask, boolean set){
		data = (byte) (set ? data | mask : data & ~mask);
	}
}
