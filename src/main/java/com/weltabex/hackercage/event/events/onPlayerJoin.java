/*
 * Handles the rejoin of a caged player whose name is in onPlayerLeave.playerLeft: it removes the
 * name, sends a taunt, and teleports the player to the cage point X, Y, Z read from config.
 */
package com.weltabex.hackercage.event.events;

import com.weltabex.hackercage.CageHandler;
import com.weltabex.hackercage.config.ConfigManager;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class onPlayerJoin implements Listener {

    CageHandler cageHandler = new CageHandler();
    ConfigManager configManager = new ConfigManager();

    // ON PLAYER JOIN
    // READ VALUES FROM CONFIG AND INSTATIANTE LOCATINO
    // TELEPORT PLAYER TO CAGE ONCE LOGGED IN

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {

        Player player = event.getPlayer();

        // Both checks must pass, so a caged player whose name was never added by onPlayerLeave is
        // not moved here.
        if(cageHandler.isCaged(player) && onPlayerLeave.playerLeft.contains(player.getName())) {
            onPlayerLeave.playerLeft.remove(player.getName());
            player.sendMessage(ChatColor.DARK_RED + "Looks like i'm smarter than you, don't you think?");

            double playerX = configManager.readConfigD("X");
            double playerY = configManager.readConfigD("Y");
            double playerZ = configManager.readConfigD("Z");

            // No world is stored for the cage, so the coordinates are used in whatever world the
            // player joined in.
            Location location = new Location(player.getWorld(), playerX, playerY, playerZ);
            player.teleport(location);

        }

    }

}
