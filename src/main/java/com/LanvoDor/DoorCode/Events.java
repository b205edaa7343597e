/*
 * Guards iron doors that are tied to codes, and drives the entry of codes with buttons. While a
 * code's door is powered, redstone updates to it are cancelled. Players without admin permission
 * can't break a code's door, the block under the door, its buttons, its reset button or the blocks
 * those buttons hang on. A player with a pending setup queue in plugin.cm.queues uses left-clicks
 * to record buttons, a reset button or a door. Right-clicks on code buttons add digits to the
 * player's entry queue in codeQueues and open the door on a match. Only a player whose queue holds
 * the right code may walk into that open door; everyone else is pushed back.
 */
package com.LanvoDor.DoorCode;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPhysicsEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.material.Button;
import org.bukkit.material.Door;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class Events implements Listener{
	private Main plugin; 
	
	public Events(Main plugin) {
		this.plugin = plugin;
	}
	
	@EventHandler
	public void onRedstone(BlockPhysicsEvent event) {
		Block b = event.getBlock();
		if(b.getType() != Material.IRON_DOOR_BLOCK) return;
		for(Code code : plugin.cm.codes) {
			Block bdoor = b;
			Door door = (Door) b.getState().getData();
			// Codes store the lower half's location, so a top half is mapped to the block below
			// before comparing.
			if(door.isTopHalf()) bdoor = b.getRelative(BlockFace.DOWN);
			if(bdoor.getLocation().equals(code.door)) {
				// Updates are cancelled only while the door receives power; unpowered physics
				// updates still pass.
				if(b.isBlockPowered() || b.isBlockIndirectlyPowered()) {
					event.setCancelled(true);
					plugin.debug("door redstone cancelled.");
				}
			}
		}
	}
	
	@EventHandler
	public void onBreak(BlockBreakEvent e) {
		// Events already cancelled by another listener are left alone.
		if(e.isCancelled()) return;
		Player p = e.getPlayer();
		Block b = e.getBlock();
		boolean cancel = false;
		for(Code code : plugin.cm.codes) {
			// For a door, each half's state is written back with force and b moves to the lower
			// half, so the checks below compare against the stored door location.
			if(b.getType() == Material.IRON_DOOR_BLOCK) {
				Door door = (Door) b.getState().getData();
				if(door.isTopHalf()) {
					b.getState().update(true);
					b = b.getRelative(BlockFace.DOWN);
				}else {
					b.getRelative(BlockFace.UP).getState().update(true);
				}
				b.getState().update(true);
			}
			if(b.getLocation().equals(code.door)) cancel = true;
			// The block directly under the lower half holds the door up, so it is protected too,
			// and both door halves above it are rewritten.
			if(b.getRelative(BlockFace.UP).getLocation().equals(code.door)) {
				cancel = true;
				b.getRelative(BlockFace.UP).getState().update(true);
				b.getRelative(BlockFace.UP, 2).getState().update(true);
			}
			// A button broken by an admin holds no button data until it is placed back.
			if(code.reset != null && code.reset.getBlock().getState().getData() instanceof Button) {
				Button button = (Button) code.reset.getBlock().getState().getData();
				if(b.getLocation().equals(code.reset)) cancel = true;
				// The block the reset button hangs on, found through the button's attached face,
				// is protected as well.
				if(b.getLocation().equals(code.reset.getBlock().getRelative(button.getAttachedFace()).getLocation())) cancel = true;
			}
			if(code.buttons != null) {
				for(Location loc : code.buttons) {
					// Stored locations that no longer hold a button are skipped, because their
					// attached face can't be read.
					if(!(loc.getBlock().getState().getData() instanceof Button)) continue;
					Button button = (Button) loc.getBlock().getState().getData();
					if(b.getLocation().equals(loc)) cancel = true;
					if(b.getLocation().equals(loc.getBlock().getRelative(button.getAttachedFace()).getLocation())) cancel = true;
				}
			}
			// Scanning stops once the broken block is this code's reset button and is already
			// protected.
			if(b.getLocation().equals(code.reset) && cancel) break; 
		}
		if(cancel) {
			// Admins are only warned, and their break goes through.
			if(!p.hasPermission("ButtonCode.admin")) {
				e.setCancelled(true);
				p.sendMessage(plugin.prefix + "§4You can't break this block.");
			}else p.sendMessage(plugin.prefix + "§4Breaking this block may prevent a code from working properly. Please place it back.");
		}
	}
	
	@EventHandler
	public void onMove(PlayerMoveEvent e) {
		// Moves that only turn the head are ignored.
		if(e.getFrom().getX() == e.getTo().getX() && e.getFrom().getY() == e.getTo().getY() && e.getFrom().getZ() == e.getTo().getZ()) return;
		if(e.isCancelled()) return;
		Player p = e.getPlayer();
		Block b = e.getTo().getBlock();
		if(b.getType() != Material.IRON_DOOR_BLOCK) return;
		// Only codes that are keys of doorQueues are checked.
		for(Code code : plugin.cm.doorQueues.keySet()) {
			Door door = (Door) b.getState().getData();
			if(door.isTopHalf()) b = b.getRelative(BlockFace.DOWN);
			if(!b.getLocation().equals(code.door)) continue;
			if(plugin.cm.codeQueues.containsKey(p.getUniqueId())) {
				Queue q = plugin.cm.codeQueues.get(p.getUniqueId());
				// The entered digits match the stored code only after a correct entry for this
				// door, so only that player may pass.
				if(q.c.equals(code) && q.code.equals(String.valueOf(q.c.code))) {
					// Cancels the task that the queue already scheduled.
					q.task.cancel();
					// throughDoor makes sure the closing is scheduled only once, even though move
					// events repeat while the player stands in the door.
					if(!q.throughDoor) {
						q.throughDoor = true;
						Block doorBlock = b;
						// After auto-close-player seconds (the config value times 20 ticks, e.g. 3
						// becomes 60), both halves are written closed and the sound plays. Then
						// the player's entry queue is dropped, so the next pass needs the code
						// again.
						new BukkitRunnable() {
							@Override
							public void run() {
								door.setOpen(false);
								door.setTopHalf(false);
								doorBlock.setData(door.getData(), true);
								door.setTopHalf(true);
								doorBlock.getRelative(BlockFace.UP).setData(door.getData(), true);
								doorBlock.getWorld().playSound(doorBlock.getLocation(), Sound.BLOCK_IRON_DOOR_CLOSE, 1,1);
								plugin.cm.codeQueues.remove(p.getUniqueId());
								plugin.debug("closing door " + code.name + ": " + p.getName() + " went through.");
							}
						}.runTaskLater(plugin, plugin.getConfig().getInt("auto-close-player") * 20);
						plugin.debug(p.getName() + " walks through door :)");
					}
					return;
				}
			}	
			// Only open doors are guarded here.
			if(!door.isOpen()) return;
			plugin.debug(p.getName() + " tries to walk through door :(");
			// Steps back from the from-location in half-block steps against the velocity until it
			// leaves the door blocks. With velocity (0.2,0,0) each step moves x back by 0.5. The
			// player is then centred on that block and keeps the same view.
			Vector dir = p.getVelocity().normalize().multiply(0.5);
			Location loc = e.getFrom();
			while (loc.getBlock().getType() == Material.IRON_DOOR_BLOCK) loc = loc.subtract(dir);
			loc = loc.getBlock().getLocation().add(0.5,0,0.5);
			loc.setPitch(e.getTo().getPitch());
			loc.setYaw(e.getTo().getYaw());
			p.teleport(loc);
			p.setSprinting(false);
			p.sendMessage(plugin.prefix + "§4You can't enter this door.");
		}
	}
	
	@EventHandler
	public void onInteract(PlayerInteractEvent e) {		
		Block b = e.getClickedBlock();
		if(e.isCancelled()) return;
		Player p = e.getPlayer();
		Queue pq = null;
		if(plugin.cm.queues.containsKey(p.getUniqueId())) pq = plugin.cm.queues.get(p.getUniqueId());
		// A left-click during setup is cancelled, so it only records the block.
		if(e.getAction() == Action.LEFT_CLICK_BLOCK && pq != null) {
			e.setCancelled(true);
			// Any material whose name ends in BUTTON counts as a button.
			if(b.getType().name().endsWith("BUTTON")) {
				if(pq.type == QueueType.BUTTON_ADD) {
					// The first click stores one corner in tempLoc, and the second builds the grid
					// between both corners.
					if(pq.tempLoc == null) {
						pq.tempLoc = b.getLocation();
						p.sendMessage(plugin.prefix + "Added button #1 of §6" + pq.c.name + "§7.");
					}else {
						plugin.cm.queues.remove(p.getUniqueId());
						pq.task.cancel();
						Location[] old = pq.c.buttons; //kept if the new grid is refused
						pq.c.buttons = plugin.cm.generateButtonLocations(pq.tempLoc, b.getLocation());
						// A null grid means some buttons are missing. The queue is already removed
						// at this point, so a refused grid means setup starts again.
						if(pq.c.buttons == null) {
							pq.c.buttons = old;
							p.sendMessage(plugin.prefix + "§4Some buttons are missing.");
							return;
						}
						// The grid must hold at least as many buttons as the code's highest
						// number, and no more than 9.
						if(pq.c.buttons.length < plugin.cm.getHighestNumber(pq.c)) {
							p.sendMessage(plugin.prefix + "§4There are too less buttons to match the code.");
							pq.c.buttons = old;
							return;
						}
						if(pq.c.buttons.length > 9) {
							p.sendMessage(plugin.prefix + "§4The maximum amount of buttons is §c9§4.");
							pq.c.buttons = old;
							return;
						}
						plugin.cm.saveCode(pq.c);
						p.sendMessage(plugin.prefix + "Added button #" + pq.c.buttons.length + " of §6" + pq.c.name + "§7.");
					}
				}else if(pq.type == QueueType.RESET_BUTTON) {
					plugin.cm.queues.remove(p.getUniqueId());
					pq.task.cancel();
					pq.c.reset = b.getLocation();
					plugin.cm.saveCode(pq.c);
					p.sendMessage(plugin.prefix + "Added the reset button of §6" + pq.c.name + "§7.");
				}			
			}else if(b.getType() == Material.IRON_DOOR_BLOCK && pq.type == QueueType.SET_DOOR) {
				plugin.cm.queues.remove(p.getUniqueId());
				pq.task.cancel();
				Door door = (Door) b.getState().getData();
				// The lower half's location is stored, matching the checks elsewhere.
				if(door.isTopHalf()) b = b.getRelative(BlockFace.DOWN);
				b.getState().update(true);
				b.getRelative(BlockFace.UP).getState().update(true);
				pq.c.door = b.getLocation();
				plugin.cm.saveCode(pq.c);
				p.sendMessage(plugin.prefix + "Set the door of §6" + pq.c.name + "§7.");
			}
		}else if(e.getAction() == Action.RIGHT_CLICK_BLOCK && b.getType().name().endsWith("BUTTON")) {
			Code code = plugin.cm.fromButton(b.getLocation());
			if(code != null) {
				// The digit that this button stands for in the code.
				Integer i = plugin.cm.getDigit(code, b.getLocation());
				Queue q0 = plugin.cm.codeQueues.get(p.getUniqueId());
				// addToQueue replaces the player's queue, so earlier digits are copied over. For
				// code 1234 with "12" entered, pressing the button for 3 gives "123".
				String savedCode = "";
				if(q0 != null) {
					savedCode = q0.code;
				}		
				Queue q = plugin.cm.addToQueue(QueueType.ENTER_CODE, p, code);
				q.code = savedCode;
				// Once the full length is reached, further presses add no digits.
				if(savedCode.length() < String.valueOf(code.code).length()) {
					q.code = savedCode + i.toString();
					plugin.debug("entering code: "+q.code);
					p.sendMessage(plugin.prefix + "Entering code: " + plugin.cm.getFormattedEnteredCode(q));
				}
				if(q.code.length() == String.valueOf(code.code).length()) {
					if(q.code.equals(String.valueOf(code.code))) {
						p.sendMessage(plugin.prefix + "Correct code.");
						// The queue is kept, so the move handler lets this player through.
						plugin.cm.openDoor(code);
						
					}else {
						plugin.cm.codeQueues.remove(p.getUniqueId());
						q.task.cancel();
						p.sendMessage(plugin.prefix + "§4Wrong code.");
					}
				}
			}			
			// A press on the reset button clears the player's entry in progress, if there is one.
			code = plugin.cm.fromResetButton(b.getLocation());
			Queue q0 = plugin.cm.codeQueues.get(p.getUniqueId());
			if(code != null) {
				if(q0 != null) {
					p.sendMessage(plugin.prefix + "Code reset.");
					q0.task.cancel();
					plugin.cm.codeQueues.remove(p.getUniqueId());
				}
			}			
		}
	}
}
