package org.bukkit.command;

/**
 * Stands in for the Bukkit API: handles a plug-in's command.
 */
public interface CommandExecutor {
	
	/** Handles a command typed with this label and these arguments. */
	boolean onCommand(CommandSender sender, Command cmd, String label, String[] args);
}
