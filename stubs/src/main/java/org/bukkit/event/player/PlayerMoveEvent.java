package org.bukkit.event.player;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;

/**
 * Stands in for the Bukkit API: a player walks from one location to another.
 */
public class PlayerMoveEvent extends Event {
	
	private final Player player;
	private final Location from, to;
	
	public PlayerMoveEvent(Player player, Location from, Location to){
		this.player = player;
		this.from = from;
		this.to = to;
	}
	
	public Player getPlayer(){
		return player;
	}
	
	public Location getFrom(){
		return from;
	}
	
	public Location getTo(){
		return to;
	}
}
