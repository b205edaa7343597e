package org.bukkit.event;

/**
 * Stands in for the Bukkit API: a class whose @EventHandler methods receive events.
 */
public interface Listener {
}
