package org.bukkit.material;

/**
 * Stands in for the Bukkit API: door data, bit 8 the top half and bit 4 open.
 */
public class Door extends MaterialData {
	
	public Door(byte data){
		super(data);
	}
	
	public boolean isTopHalf(){
		return (data & 8) != 0;
	}
	
	public void setTopHalf(boolean top){
		setBits(8, top);
	}
	
	public boolean isOpen(){
		return (data & 4) != 0;
	}
	
	public void setOpen(boolean open){
		setBits(4, open);
	}
}
