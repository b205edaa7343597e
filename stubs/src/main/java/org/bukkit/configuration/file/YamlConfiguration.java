package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/**
 * Stands in for the Bukkit API: loads a FileConfiguration from YAML.
 */
public class YamlConfiguration extends FileConfiguration {
	
	/** Reads a YAML file; empty if it is missing. */
	public static YamlConfiguration loadConfiguration(File file){
		if(!file.exists()) return new YamlConfiguration();
		try(InputStream in = new FileInputStream(file)){
			return loadConfiguration(in);
		}catch(IOException e){
			// Bukkit logs read errors instead; this throws.
			throw new UncheckedIOException(e);
		}
	}
	
	/** Reads YAML from a stream. */
	@SuppressWarnings("unchecked")
	public static YamlConfiguration loadConfiguration(InputStream in){
		YamlConfiguration config = new YamlConfiguration();
		Object o = new Yaml().load(in);
		if(o instanceof Map) config.map = (Map<String, Object>) o;
		return config;
	}
}
