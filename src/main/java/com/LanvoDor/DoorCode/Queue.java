/*
 * Per-player state of a pending action: entered digits, code, task and door-passage flag.
 */
package com.LanvoDor.DoorCode;

import org.bukkit.Location;
import org.bukkit.scheduler.BukkitTask;

class Queue {
	public String code = "";
	public Code c;
	public QueueType type;
	public int done = 0;
	public Location tempLoc;
	public BukkitTask task;
	public boolean throughDoor;
}
