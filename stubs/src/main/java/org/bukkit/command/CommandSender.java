package org.bukkit.command;

/**
 * Stands in for the Bukkit API: whoever types a command, a player or the console.
 */
public interface CommandSender {
	
	/** Sends a chat message to this sender. */
	void sendMessage(String message);
}
