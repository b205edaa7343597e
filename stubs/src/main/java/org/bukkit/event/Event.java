package org.bukkit.event;

/**
 * Stands in for the Bukkit API: an event that listeners may cancel.
 */
public class Event {
	
	private boolean cancelled;
	
	public boolean isCancelled(){
		return cancelled;
	}
	
	public void setCancelled(boolean cancelled){
		this.cancelled = cancelled;
	}
}
