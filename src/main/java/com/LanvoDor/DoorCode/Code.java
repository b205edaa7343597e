package com.LanvoDor.DoorCode;

import org.bukkit.Location;

/**
 * A Code instance
 *
 */
public class Code {
	
	public String name; //name, id
	public int code; //the code
	public Location door; //the door location
	public Location reset; //the reset button location
	/**
	 * Index i holds the button for digit i + 1; null when unset or discarded on load.
	 */
	public Location[] buttons; //the buttons for the code

}
