package com.LanvoDor.DoorCode;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Commands class for /doorcode
 *
 */
public class Commands implements CommandExecutor {
	
	//Plugin
	private Main plugin;
	
	public Commands(Main instance){
		this.plugin = instance;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String alias, String[] args) {
		// Only players are allowed because queues are keyed by player UUID.
		if(!(sender instanceof Player)){
			sender.sendMessage(plugin.prefix + "§4This command can only be executed by a player.");
			return true;
		}
		alias = alias.toLowerCase();
		Player p = (Player) sender; //the player
		
		
		if(args.length == 0){ //not enough arguments
			// With no arguments the help page is shown, using the same alias the player typed.
			p.performCommand(alias + " help");
			return true;
		}else if(args[0].equalsIgnoreCase("help")){ //help page
			p.sendMessage(plugin.prefix + "§6Help:");
			p.sendMessage("§7- §6/" + alias + " help §7- Displays the help page.");
			p.sendMessage("§7- §6/" + alias + " create <name> <code> §7- Creates a new code.");
			p.sendMessage("§7- §6/" + alias + " remove <name> §7- Removes a code.");
			p.sendMessage("§7- §6/" + alias + " change <name> <code> §7- Changes the code.");
			p.sendMessage("§7- §6/" + alias + " buttons <name> §7- Adds all buttons for a code.");
			p.sendMessage("§7- §6/" + alias + " resetbutton <name> §7- Creates a reset button.");
			p.sendMessage("§7- §6/" + alias + " setdoor <name> §7- Sets a code's door.");
			p.sendMessage("§7- §6/" + alias + " codes §7- Lists all codes.");
			return true;
		}else if(args[0].equalsIgnoreCase("create")){ ///doorcode create
			if(args.length != 3){
				sender.sendMessage(plugin.prefix + "Usage: §6/" + alias + " create <name> <code>");
				return true;
			}
			int code; //code
			try{ //try to parse the code
				// The regex rejects signs and spaces; parseInt still throws for values above
				// 2147483647, which the catch reports as the same message.
				if(!args[2].matches("[0-9]+")) throw new NumberFormatException(args[2]); //digits only, no sign
				// Leading zeros are dropped here, since the code is kept as an int.
				code = Integer.parseInt(args[2]);
			}catch(Exception e){
				p.sendMessage(plugin.prefix + "§c" + args[2] + " §4must only contain digits.");
				return true;
			}
			// Returns null when a code with the same name exists, compared case-insensitively.
			Code c = plugin.cm.create(code, args[1]); //create code
			if(c == null){
				p.sendMessage(plugin.prefix + "§4There is already a code with the same name.");
				return true;
			}
			p.sendMessage(plugin.prefix + "Code §6" + c.name + " §7created: §6" + plugin.cm.getFormattedCode(c));
			return true;
		}else if(args[0].equalsIgnoreCase("remove")){ // /doorcode remove
			if(args.length != 2){
				p.sendMessage(plugin.prefix + "Usage: §6/" + alias + " remove <name>");
				return true;
			}
			Code c = plugin.cm.get(args[1]); //gets the code
			// remove(null) returns false, so c.name is only read when the code exists.
			if(plugin.cm.remove(c)){ //removes the code, if exists
				p.sendMessage(plugin.prefix + "Code §6" + c.name + " §7removed.");
			}else{ //if there is no code with this name
				p.sendMessage(plugin.prefix + "§4There is no code with this name.");
			}
			return true;
		}else if(args[0].equalsIgnoreCase("change")){ // /doorcode change
			if(args.length != 3){
				sender.sendMessage(plugin.prefix + "Usage: §6/" + alias + " change <name> <code>");
				return true;
			}
			Code c = plugin.cm.get(args[1]); //get code
			// contains(null) is false, so an unknown name falls through to the error message.
			if(plugin.cm.contains(c)){ //exists code
				int code; //code
				try{ //try to parse the code
					if(!args[2].matches("[0-9]+")) throw new NumberFormatException(args[2]); //digits only, no sign
					code = Integer.parseInt(args[2]);
				}catch(Exception e){
					p.sendMessage(plugin.prefix + "§c" + args[2] + " §4must only contain digits.");
					return true;
				}
				c.code = code; //set code
				plugin.cm.saveCode(c); //save code
				p.sendMessage(plugin.prefix + "Code §6" + c.name + " §7changed to: §6" + plugin.cm.getFormattedCode(c));
				
				//warn if the code needs more buttons than available
				if(c.buttons != null && plugin.cm.getHighestNumber(c) > c.buttons.length){
					p.sendMessage(plugin.prefix + "§4This code contains numbers that aren't available as buttons. " +
							"Please add atleast §c" + (plugin.cm.getHighestNumber(c) - c.buttons.length) + " §4buttons and " +
									"update them using §c/" + alias + " buttons " + c.name + "§4.");
				}
			}else{
				p.sendMessage(plugin.prefix + "§4There is no code with this name.");
			}
			return true;
		}else if(args[0].equalsIgnoreCase("buttons")){ //doorcode buttons
			if(args.length != 2){
				p.sendMessage(plugin.prefix + "Usage: §6/" + alias + " buttons <name>");
				return true;
			}
			Code c = plugin.cm.get(args[1]); //gets the code
			
			if(!plugin.cm.contains(c)){ //if there is no code with this name
				p.sendMessage(plugin.prefix + "§4There is no code with this name.");
				return true;
			}
			p.sendMessage(plugin.prefix + "Please left-click the first and the last button."); //send message
			// The pending selection expires after 30 seconds; a repeated command replaces it.
			plugin.cm.addToQueue(QueueType.BUTTON_ADD, p, c); //add to queue
			return true;
		}else if(args[0].equalsIgnoreCase("resetbutton")){ //doorcode resetbutton
			if(args.length != 2){
				p.sendMessage(plugin.prefix + "Usage: §6/" + alias + " resetbutton <name>");
				return true;
			}
			Code c = plugin.cm.get(args[1]); //gets the code
			
			if(!plugin.cm.contains(c)){ //if there is no code with this name
				p.sendMessage(plugin.prefix + "§4There is no code with this name.");
				return true;
			}
			p.sendMessage(plugin.prefix + "Please left-click the reset button."); //send message
			plugin.cm.addToQueue(QueueType.RESET_BUTTON, p, c); //add to queue
			return true;
		}else if(args[0].equalsIgnoreCase("setdoor")){ // /doorcode setdoor
			if(args.length != 2){
				p.sendMessage(plugin.prefix + "Usage: §6/" + alias + " setdoor <name>");
				return true;
			}
			Code c = plugin.cm.get(args[1]); //get code
			if(plugin.cm.contains(c)){ //exists
				p.sendMessage(plugin.prefix + "Please left-click the iron door."); //send message
				plugin.cm.addToQueue(QueueType.SET_DOOR, p, c); //add to queue
			}else{ //doesn't exist
				p.sendMessage(plugin.prefix + "§4There is no code with this name.");
			}
			return true;
		}else if(args[0].equalsIgnoreCase("codes")){ //doorcode codes
			//send info
			p.sendMessage(plugin.prefix + "Codes:");
			p.sendMessage("§6Name §7| §6code §7| §6size §7| §6door §7| §6reset");
			for(Code c : plugin.cm.codes){
				//send message for this code
				String name = c.name;
				String code = plugin.cm.getFormattedCode(c);
				boolean hasButtons = c.buttons != null;
				boolean hasDoor = c.door != null;
				boolean hasReset = c.reset != null;
				// Size is the number of registered buttons, 0 when none are set.
				String size = hasButtons ? "§6" + c.buttons.length : "§c0";
				p.sendMessage("§7- §6" + name + " §7| §6" + code + " §7| " + size + " §7| " + (hasDoor ? "§ayes" : "§cno") + " §7| " + (hasReset ? "§ayes" : "§cno"));
			}
			return true;
		}else{ //not known command
			// Unknown subcommands fall back to the help page.
			p.performCommand(alias + " help");
			return true;
		}
	}

}
