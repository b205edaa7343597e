package org.bukkit.util;

/**
 * Stands in for the Bukkit API: a direction or velocity; normalize and multiply change it in place.
 */
public class Vector {
	
	private double x, y, z;
	
	public Vector(double x, double y, double z){
		this.x = x;
		this.y = y;
		this.z = z;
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
	
	/** Scales this vector to length 1. */
	public Vector normalize(){
		return multiply(1 / Math.sqrt(x * x + y * y + z * z));
	}
	
	/** Scales this vector by m. */
	public Vector multiply(double m){
		x *= m;
		y *= m;
		z *= m;
		return this;
	}
}
