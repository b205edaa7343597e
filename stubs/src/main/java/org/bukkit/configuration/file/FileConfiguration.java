package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * Stands in for the Bukkit API: YAML settings read and written by dotted paths; a section is a FileConfiguration too.
 */
@SuppressWarnings("unchecked")
public class FileConfiguration {
	
	protected Map<String, Object> map = new LinkedHashMap<String, Object>();
	private FileConfiguration defaults;
	
	/** The value at a dotted path, else the default's, else null. */
	public Object get(String path){
		Object o = map;
		for(String key : path.split("\\.")){
			o = o instanceof Map ? ((Map<String, Object>) o).get(key) : null;
		}
		if(o == null && defaults != null) return defaults.get(path);
		return o;
	}
	
	/** Whether there is a value at the path. */
	public boolean contains(String path){
		return get(path) != null;
	}
	
	/** The value as text, or null. */
	public String getString(String path){
		Object o = get(path);
		return o == null ? null : o.toString();
	}
	
	/** The number at the path, or 0. */
	public int getInt(String path){
		Object o = get(path);
		return o instanceof Number ? ((Number) o).intValue() : 0;
	}
	
	/** True if the path holds true. */
	public boolean getBoolean(String path){
		return Boolean.TRUE.equals(get(path));
	}
	
	/** The list at the path as text, empty if none. */
	public List<String> getStringList(String path){
		List<String> list = new ArrayList<String>();
		Object o = get(path);
		if(o instanceof List){
			for(Object item : (List<Object>) o) list.add(String.valueOf(item));
		}
		return list;
	}
	
	/** The section at the path, or null; changes to it change this configuration. */
	public FileConfiguration getConfigurationSection(String path){
		Object o = get(path);
		if(!(o instanceof Map)) return null;
		FileConfiguration section = new FileConfiguration();
		section.map = (Map<String, Object>) o;
		return section;
	}
	
	/** The keys of this section. */
	public Set<String> getKeys(boolean deep){
		// deep is ignored, so nested paths are never listed, unlike Bukkit with true.
		return map.keySet();
	}
	
	/** Sets the value at the path, making sections on the way; null removes it. */
	public void set(String path, Object value){
		String[] keys = path.split("\\.");
		Map<String, Object> m = map;
		for(int i = 0; i < keys.length - 1; i++){
			if(!(m.get(keys[i]) instanceof Map)){
				if(value == null) return;
				m.put(keys[i], new LinkedHashMap<String, Object>());
			}
			m = (Map<String, Object>) m.get(keys[i]);
		}
		if(value == null){
			m.remove(keys[keys.length - 1]);
		}else{
			m.put(keys[keys.length - 1], value);
		}
	}
	
	/** Sets the configuration that missing values are read from. */
	public void setDefaults(FileConfiguration defaults){
		this.defaults = defaults;
	}
	
	/** The options, kept in the configuration itself. */
	public FileConfiguration options(){
		return this;
	}
	
	/** With true, copies every default that has no value into this configuration. */
	public FileConfiguration copyDefaults(boolean copy){
		if(copy && defaults != null) copy(defaults.map, map);
		return this;
	}
	
	private static void copy(Map<String, Object> from, Map<String, Object> to){
		for(Map.Entry<String, Object> e : from.entrySet()){
			if(e.getValue() instanceof Map){
				to.putIfAbsent(e.getKey(), new LinkedHashMap<String, Object>());
				if(to.get(e.getKey()) instanceof Map) copy((Map<String, Object>) e.getValue(), (Map<String, Object>) to.get(e.getKey()));
			}else{
				to.putIfAbsent(e.getKey(), e.getValue());
			}
		}
	}
	
	/** Writes this configuration to the file as YAML. */
	public void save(File file) throws IOException {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		// Unlike Bukkit, the parent folder is not created here, so a missing folder makes this
		// throw.
		try(Writer writer = Files.newBufferedWriter(file.toPath())){
			new Yaml(options).dump(map, writer);
		}
	}
}
