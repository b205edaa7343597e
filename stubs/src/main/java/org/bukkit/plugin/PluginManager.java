package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stands in for the Bukkit API: holds the listeners and hands each event to their @EventHandler methods.
 */
public class PluginManager {
	
	private final List<Listener> listeners = new ArrayList<Listener>();
	
	/** Registers the listener's @EventHandler methods. */
	public void registerEvents(Listener listener, JavaPlugin plugin){
		listeners.add(listener);
	}
	
	/** Disables the plug-in and drops its listeners. */
	public void disablePlugin(JavaPlugin plugin){
		plugin.onDisable();
		// Clears all listeners, unlike Bukkit.
		listeners.clear();
	}
	
	/** Calls every @EventHandler method that takes this event. */
	public void callEvent(Event event){
		for(Listener listener : listeners){
			for(Method m : listener.getClass().getMethods()){
				if(!m.isAnnotationPresent(EventHandler.class) || !m.getParameterTypes()[0].isInstance(event)) continue;
				try{
					m.invoke(listener, event);
				}catch(InvocationTargetException e){
					// Bukkit logs handler exceptions; this stub rethrows.
					throw new RuntimeException("Could not pass event " + event.getClass().getSimpleName(), e.getCause());
				}catch(IllegalAccessException e){
					throw new RuntimeException(e);
				}
			}
		}
	}
}
