/*
 * Keeps the enabled plug-in and its loaded config within reach of other classes, so the cage check
 * and others read settings through getInstance; both stay null until onEnable runs. onEnable saves
 * the default config before reading it and opens the proxy channel both ways, with PluginMessage
 * receiving. It then registers each listener through EventManager under its simple class name, and
 * logs whether UpdateChecker's version equals this plug-in's own.
 */
package com.weltabex.hackercage;

import com.weltabex.hackercage.event.EventManager;
import com.weltabex.hackercage.event.events.*;
import com.weltabex.hackercage.utils.UpdateChecker;

import java.util.logging.Level;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class Hackercage extends JavaPlugin {

    // SET THE REAL SPIGOTMC RESOURCE ID HERE
    static final int RESOURCE_ID = 0;

    private static Hackercage instance;

    public FileConfiguration config;

    public static Hackercage getInstance() {
        return instance;
    }

    public static void log(String message, String level) {
        // Only the exact level "error" maps to SEVERE; every other string logs as INFO.
        instance.getLogger().log(level.equals("error") ? Level.SEVERE : Level.INFO, message);
    }

    // ON ENABLE
    // LOAD THE CONFIG, OPEN THE BUNGEECORD CHANNEL, REGISTER THE LISTENERS AND LOOK FOR UPDATES

    @Override
    public void onEnable() {
        instance = this;

        saveDefaultConfig();
        config = getConfig();

        getServer().getMessenger().registerOutgoingPluginChannel(this, "BungeeCord");
        getServer().getMessenger().registerIncomingPluginChannel(this, "BungeeCord", new PluginMessage());

        for (Listener listener : new Listener[] {new onPlayerBlockBreak(), new onPlayerBlockPlace(), new onPlayerCommand(),
                new onPlayerJoin(), new onPlayerLeave(), new onPlayerRespawn()}) {
            EventManager.registerEvent(listener, this, listener.getClass().getSimpleName());
        }

        new UpdateChecker(this, RESOURCE_ID).getVersion(version -> log((getDescription().getVersion().equals(version)
                ? "Hackercage is up to date: " : "A newer version of Hackercage is on SpigotMC: ") + version, "info"));
    }

}
