/*
 * Registers a Bukkit listener for the given plugin with the plugin manager, then logs an info line
 * naming it with the supplied label.
 */
package com.weltabex.hackercage.event;

import com.weltabex.hackercage.Hackercage;

import org.bukkit.Bukkit;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;

public class EventManager {

    // REGISTERS A LISTENER AND LOGS ITS NAME

    public static void registerEvent(Listener event, Plugin plugin, String eventName) {
        Bukkit.getPluginManager().registerEvents(event, plugin);
        Hackercage.log("Registered event: " + eventName, "info");
    }

}
