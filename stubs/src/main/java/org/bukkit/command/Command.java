package org.bukkit.command;

/**
 * Stands in for the Bukkit API: a command declared in plugin.yml and its executor.
 */
public class Command {
	
	private CommandExecutor executor;
	
	/** Sets who handles this command. */
	public void setExecutor(CommandExecutor executor){
		this.executor = executor;
	}
	
	public CommandExecutor getExecutor(){
		return executor;
	}
}
