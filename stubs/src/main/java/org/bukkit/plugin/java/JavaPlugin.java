package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ConsoleServer;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Stands in for the Bukkit API: a plug-in's main class, created by the server from plugin.yml.
 */
public class JavaPlugin {
	
	private final File dataFolder;
	private final Logger logger = Logger.getAnonymousLogger();
	private FileConfiguration config;
	
	public JavaPlugin(){
		ConsoleServer server = Bukkit.getServer();
		String name = server.description.getString("name");
		dataFolder = new File(server.folder, "plugins/" + name);
		logger.setUseParentHandlers(false);
		logger.addHandler(new Handler(){
			@Override
			public void publish(LogRecord record){
				server.print(record.getLevel() + " [" + name + "] " + record.getMessage());
			}
			@Override
			public void flush(){
			}
			@Override
			public void close(){
			}
		});
	}
	
	/** Called when the plug-in is enabled. */
	public void onEnable(){
	}
	
	/** Called when the plug-in is disabled. */
	public void onDisable(){
	}
	
	/** plugins/NAME in the server folder. */
	public File getDataFolder(){
		return dataFolder;
	}
	
	public Logger getLogger(){
		return logger;
	}
	
	/** A file packed with the plug-in, or null. */
	public InputStream getResource(String filename){
		return getClass().getClassLoader().getResourceAsStream(filename);
	}
	
	/** A command declared in plugin.yml. */
	public Command getCommand(String name){
		return Bukkit.getServer().commands.get(name);
	}
	
	/** Copies the packed config.yml to the data folder unless it is there. */
	public void saveDefaultConfig(){
		File file = new File(dataFolder, "config.yml");
		if(file.exists()) return;
		dataFolder.mkdirs();
		try(InputStream in = getResource("config.yml")){
			// A missing packed config.yml throws NullPointerException here; Bukkit throws
			// IllegalArgumentException.
			Files.copy(in, file.toPath());
		}catch(IOException e){
			throw new UncheckedIOException(e);
		}
	}
	
	/** config.yml of the data folder, with the packed one as defaults. */
	public FileConfiguration getConfig(){
		if(config == null){
			config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
			// Bukkit skips defaults when no config.yml is packed; this stub does not check.
			config.setDefaults(YamlConfiguration.loadConfiguration(getResource("config.yml")));
		}
		return config;
	}
}
