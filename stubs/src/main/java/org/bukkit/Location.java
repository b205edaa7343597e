package org.bukkit;

import java.util.Objects;

import org.bukkit.block.Block;
import org.bukkit.util.Vector;

/**
 * Stands in for the Bukkit API: a position in a world; add and subtract change it in place.
 */
public class Location {
	
	private final World world;
	private double x, y, z;
	private float yaw, pitch;
	
	public Location(World world, double x, double y, double z){
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}
	
	public World getWorld(){
		return world;
	}
	
	/** The block at this location. */
	public Block getBlock(){
		return world.getBlockAt(this);
	}
	
	public double getX(){
		return x;
	}
	
	public double getY(){
		return y;
	}
	
	public double getZ(){
		return z;
	}
	
	public int getBlockX(){
		return (int) Math.floor(x);
	}
	
	public int getBlockY(){
		return (int) Math.floor(y);
	}
	
	public int getBlockZ(){
		return (int) Math.floor(z);
	}
	
	public float getYaw(){
		return yaw;
	}
	
	public void setYaw(float yaw){
		this.yaw = yaw;
	}
	
	public float getPitch(){
		return pitch;
	}
	
	public void setPitch(float pitch){
		this.pitch = pitch;
	}
	
	/** Moves this location by the offsets. */
	public Location add(double x, double y, double z){
		this.x += x;
		this.y += y;
		this.z += z;
		return this;
	}
	
	/** Moves this location back by the offsets. */
	public Location subtract(double x, double y, double z){
		return add(-x, -y, -z);
	}
	
	/** Moves this location back by a vector. */
	public Location subtract(Vector v){
		return subtract(v.getX(), v.getY(), v.getZ());
	}
	
	@Override
	public Location clone(){
		Location loc = new Location(world, x, y, z);
		loc.yaw = yaw;
		loc.pitch = pitch;
		return loc;
	}
	
	@Override
	public boolean equals(Object o){
		if(!(o instanceof Location)) return false;
		Location l = (Location) o;
		return world == l.world && x == l.x && y == l.y && z == l.z && yaw == l.yaw && pitch == l.pitch;
	}
	
	@Override
	public int hashCode(){
		return Objects.hash(world, x, y, z, yaw, pitch);
	}
}
