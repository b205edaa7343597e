package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.util.Vector;

/**
 * Stands in for the Bukkit API: a player on the console server; an op holds every permission.
 */
public class Player implements CommandSender {
	
	private final String name;
	private final boolean op;
	private Location location;
	private Vector velocity = new Vector(0, 0, 0);
	
	public Player(String name, boolean op, Location location){
		this.name = name;
		this.op = op;
		this.location = location;
	}
	
	public String getName(){
		return name;
	}
	
	/** A UUID made from the name. */
	public UUID getUniqueId(){
		return UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8));
	}
	
	/** True for an op. */
	public boolean hasPermission(String permission){
		// Bukkit also gives non-ops the permissions that default to true; here they get none.
		return op;
	}
	
	/** Prints the message as [NAME] text. */
	@Override
	public void sendMessage(String message){
		Bukkit.getServer().print("[" + name + "] " + message);
	}
	
	/** Runs a command line, without its slash, as this player. */
	public boolean performCommand(String command){
		return Bukkit.getServer().dispatch(this, command);
	}
	
	public Location getLocation(){
		return location;
	}
	
	/** Puts the player there without a teleport (console server only). */
	public void setLocation(Location location){
		this.location = location;
	}
	
	public Vector getVelocity(){
		return velocity;
	}
	
	public void setVelocity(Vector velocity){
		this.velocity = velocity;
	}
	
	/** Moves the player there and prints it. */
	public boolean teleport(Location loc){
		location = loc.clone();
		Bukkit.getServer().print("* " + name + " teleported to " + loc.getX() + " " + loc.getY() + " " + loc.getZ());
		return true;
	}
	
	/** Sprinting is not simulated. */
	public void setSprinting(boolean sprinting){
	}
}
